/*
 * Shows a title-less dialog with two flag actions, choosing a sticker from the country list or
 * removing it, and passes each tap to the MainActivity from its static getInstance. The
 * constructor builds the rows and the DialogAdapter. onCreate then inflates dialog_options, finds
 * the views, binds the adapter and wires the close cross and row taps, in that order. Each row tap
 * ends by closing the dialog.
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

public class FlagOptionsDialog extends Dialog {
    /**
     * Assigned in onCreate, so getInstance returns null until a dialog of this type has been
     * created, and afterwards returns the most recently created one.
     */
    private static FlagOptionsDialog instance;
    TextView titleView;
    RecyclerView recyclerView;
    ImageView cross;

    OnDialogItemClickedListener onDialogItemClickListener;

    ArrayList<Options> optionsArrayList = new ArrayList<>();
    Context mContext;
    String title;
    DialogAdapter adapter;

    public FlagOptionsDialog(Context context) {
        super(context);
        mContext = context;
        title = "Select an option";
        // The order of this list sets the adapter positions the click handler checks: "select
        // sticker" is position 0 and "Remove Sticker" is position 1.
        optionsArrayList.add(new Options(R.drawable.flag_list, "select sticker"));
        optionsArrayList.add(new Options(R.drawable.delete, "Remove Sticker"));
        // Created in the constructor so the adapter already exists when onCreate reaches
        // setOnClickListener and attaches the row listener to it.
        adapter = new DialogAdapter(context, optionsArrayList);
    }


    public static FlagOptionsDialog getInstance() {
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_options);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        instance = this;
        // initViews has to run first, since initValues and setOnClickListener use the view fields
        // it fills.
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
        recyclerView.setAdapter(adapter);
        titleView.setText(title);
    }

    private void setOnClickListener() {

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setOnDialogItemClickListener(new DialogAdapter.OnDialogItemClickListener() {

            @Override
            public void onItemClick(Options option, int pos) {

                if (pos == 4) {

                    MainActivity.getInstance().removeFlagImage();

                } else if (pos == 3) {

                    MainActivity.getInstance().removeFlagSticker();

                } else if (pos == 2) {

                    MainActivity.getInstance().removeFlagImage();

                } else if (pos == 1) {

                    MainActivity.getInstance().removeFlagSticker();

                } else if (pos == 0) {

                    // The row at position 0 is "select sticker"; tapping it opens the country list
                    // through MainActivity.
                    MainActivity.getInstance().selectFlagFromCountryList();

                }
                // Runs after whichever branch matched, so every row tap closes the dialog.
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
