/*
 * Shows a dialog with four app-level actions: saving the image, sending feedback, rating and
 * promoting. Each chosen row is passed on as a call to the MainActivity from its static
 * getInstance. The option list and DialogAdapter are made in the constructor. onCreate inflates
 * the shared dialog_options layout with no window title and a transparent background, then binds
 * the list and the listeners. The adapter position of the tapped row picks the MainActivity
 * method, and each tap then dismisses the dialog.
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

public class MoreOptionsDialog extends Dialog {
    /**
     * Holds the last dialog of this type whose onCreate has run; it stays null before that.
     */
    private static MoreOptionsDialog instance;
    TextView titleView;
    RecyclerView recyclerView;
    ImageView cross;

    OnDialogItemClickedListener onDialogItemClickListener;

    ArrayList<Options> optionsArrayList = new ArrayList<>();
    Context mContext;
    String title;
    DialogAdapter adapter;

    public MoreOptionsDialog(Context context) {
        super(context);
        mContext = context;
        title = "Select an option";
        // Positions follow insertion order: 0 save, 1 feedback, 2 rate, 3 promote, which must
        // match the checks in setOnClickListener.
        optionsArrayList.add(new Options(R.drawable.save, "save your image"));
        optionsArrayList.add(new Options(R.drawable.feedback, "send us feedback"));
        optionsArrayList.add(new Options(R.drawable.app_rating, "rate us"));
        optionsArrayList.add(new Options(R.drawable.share, "Promote us"));
        adapter = new DialogAdapter(context, optionsArrayList);
    }


    public static MoreOptionsDialog getInstance() {
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_options);
        // The transparent drawable takes the place of the default window frame, so only the
        // layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Published before the views are initialised, so getInstance already returns this dialog
        // while the rest of onCreate runs.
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
        // Up to five off-screen row views are kept ready for reuse, which covers all four rows
        // here.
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

                // For example, tapping "rate us", the third row, gives pos 2 and calls rateUs.
                if (pos == 3) {

                    MainActivity.getInstance().promoteUs();

                } else if (pos == 2) {

                    MainActivity.getInstance().rateUs();

                } else if (pos == 1) {

                    MainActivity.getInstance().sendFeedback();

                } else if (pos == 0) {

                    MainActivity.getInstance().saveImage();

                }
                // Closes the dialog after the matched MainActivity call, whichever row was tapped.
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
