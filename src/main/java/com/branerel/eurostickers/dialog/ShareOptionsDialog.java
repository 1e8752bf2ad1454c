/*
 * Shows a three-row sharing dialog ("Share", "facebook Share", "twitter dp") and turns row taps
 * into MainActivity calls. Its setup follows the same order as the other option dialogs. The
 * constructor fills the option list and makes the DialogAdapter. onCreate drops the window title,
 * inflates dialog_options, makes the background transparent, records the static instance, and then
 * binds views, adapter and listeners. Each tap closes the dialog.
 */
package com.branerel.eurostickers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerel.eurostickers.R;
import com.branerel.eurostickers.activity.MainActivity;
import com.branerel.eurostickers.adapter.DialogAdapter;
import com.branerel.eurostickers.model.Options;

import java.util.ArrayList;

public class ShareOptionsDialog extends Dialog {
    /**
     * Null until onCreate first runs for a dialog of this type; after that it returns the newest
     * one.
     */
    private static ShareOptionsDialog instance;
    TextView titleView;
    RecyclerView recyclerView;
    ImageView cross;

    OnDialogItemClickedListener onDialogItemClickListener;

    ArrayList<Options> optionsArrayList = new ArrayList<>();
    Context mContext;
    String title;
    DialogAdapter adapter;

    public ShareOptionsDialog(Context context) {
        super(context);
        mContext = context;
        title = "Select an option";
        // Rows are shown in the order they are added, so "Share" is position 0, the Facebook row 1
        // and the Twitter row 2.
        optionsArrayList.add(new Options(R.drawable.share_external, "Share"));
        optionsArrayList.add(new Options(R.drawable.share_facebook, "facebook Share"));
        optionsArrayList.add(new Options(R.drawable.share_twitter, "twitter dp"));
        adapter = new DialogAdapter(context, optionsArrayList);
    }


    public static ShareOptionsDialog getInstance() {
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Loads the same layout the other option dialogs use, so the ids dialog_title, dialog_list
        // and dialog_close must exist in it.
        setContentView(R.layout.dialog_options);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        instance = this;
        initViews();
        initValues();
        setOnClickListener();
    }

    private void initViews() {

        titleView = findViewById(R.id.dialog_title);
        recyclerView = findViewById(R.id.dialog_list);
        cross = findViewById(R.id.dialog_close);
    }

    private void initValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setItemViewCacheSize(5);
        // The adapter made in the constructor is attached here, once the RecyclerView has a
        // vertical LinearLayoutManager.
        recyclerView.setAdapter(adapter);
        titleView.setText(title);
    }

    private void setOnClickListener() {

        // The cross image closes the dialog without calling MainActivity.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setOnDialogItemClickListener(new DialogAdapter.OnDialogItemClickListener() {

            @Override
            public void onItemClick(Options option, int pos) {

                // Position 0, the "Share" row, calls shareImage. Every row, this one included,
                // then goes on to dismiss.
                if (pos == 0) {

                    MainActivity.getInstance().shareImage();

                }
                dismiss();

            }
        });
    }

    public void setOnDialogItemClickListener(OnDialogItemClickedListener onDialogItemClickedListener) {
        this.onDialogItemClickListener = onDialogItemClickedListener;
    }

    public interface OnDialogItemClickedListener {
        void onItemClick(Options option);
    }
}
