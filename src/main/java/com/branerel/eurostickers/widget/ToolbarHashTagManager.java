/*
 * Manages a toolbar for composing a hashtag label that overlays the screen, shared through one
 * lazily created instance. init binds the toolbar, label, overlay and input views from the given
 * activity and attaches listeners, so it must run before any other instance method. The button
 * toggles the toolbar, the text field copies its text into the label and shows or hides the
 * overlay, the size field sets the label's text size, and a color wheel dialog sets its color.
 * release clears the shared instance only when the given activity is the one it is bound to.
 */
package com.branerel.eurostickers.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.branerel.eurostickers.R;
import com.branerel.eurostickers.utils.ToolBarUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ToolbarHashTagManager{
    Activity mActivity;
    TextView button;
    Toolbar toolbar;
    TextView hashTag;
    EditText sizeFieldView;
    EditText hashTagFieldView;
    CircleImageView selectColor;
    /**
     * Starts true, so the first button click shows the toolbar.
     */
    private boolean isHidden=true;
    /**
     * Set only by the hashtag field watcher: true while the field holds text, false once it is
     * emptied.
     */
    boolean isHashTagAdded=false;
    RelativeLayout hashTagOverlayView;

    /**
     * Created on the first getInstance call and reused until release clears it.
     */
    private static ToolbarHashTagManager instance=null;

    /**
     * Calling init again rebinds every view to the new activity and attaches fresh listeners to
     * those views.
     */
    public void init(Activity ctx){
        mActivity=ctx;
        initViews();
        setOnViewClickListener();

    }

    public static ToolbarHashTagManager getInstance(){
       // Assigns and returns in one expression, so each later call returns the same object until
       // release sets it to null.
       return   instance=(instance==null)?new ToolbarHashTagManager():instance;
    }
    /** Drops the shared manager bound to the destroyed activity and its views; the next one starts anew. */
    public static void release(Activity ctx){
        if(instance!=null && instance.mActivity==ctx) instance=null;
    }
    public void setHashTag(String s){
        // Prepends a fixed prefix, so s = "Team" shows "#iSupportTeam"; the field watcher later
        // replaces the whole text without this prefix.
        hashTag.setText("#iSupport"+s);

    }

    private void initViews(){
         toolbar= mActivity.findViewById(R.id.toolbar_hashtag);
         hashTag=mActivity.findViewById(R.id.hashtagtext);
         button=mActivity.findViewById(R.id.hash_tag_button);
         // These three views are looked up inside the toolbar; the others come from the activity's
         // root layout.
         sizeFieldView=toolbar.findViewById(R.id.hashtag_text_size);
        hashTagFieldView=toolbar.findViewById(R.id.hashtag_field);
        selectColor=toolbar.findViewById(R.id.select_color);
        hashTagOverlayView=mActivity.findViewById(R.id.hashtag_overlay);
        // Hides the overlay at start when the label is empty, matching the watcher's empty-field
        // case.
        if(hashTag.getText().toString().isEmpty()){
            hashTagOverlayView.setVisibility(View.GONE);
        }
    }
    public void hashTagOnButtonClick(){
        // isHidden tracks whether the toolbar is shown, and the button label mirrors it: "#tag"
        // while hidden, "done" while shown.
        if(isHidden){
            button.setText("done");
            isHidden=false;
            ToolBarUtils.showToolBar(toolbar);
             showKeyboard();
        }else{
            button.setText("#tag");
            ToolBarUtils.hideToolBar(toolbar);
            isHidden=true;
        }
    }
    /**
     * Sets the same shown state as the hidden branch of hashTagOnButtonClick, but leaves the
     * keyboard down.
     */
    public void showToolbar(){
        button.setText("done");
        isHidden=false;
        ToolBarUtils.showToolBar(toolbar);


    }
    public boolean isHashTagAdded(){
        return  isHashTagAdded;
    }

    private void setOnViewClickListener(){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hashTagOnButtonClick();
            }
        });
        selectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker();
            }
        });
        sizeFieldView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text is skipped, so clearing the field keeps the last size; "24" gives
                // setTextSize(24), which TextView reads as scaled pixels.
                if(!charSequence.toString().isEmpty())
                    hashTag.setTextSize(Integer.parseInt(charSequence.toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        hashTagFieldView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Emptying the field hides the overlay and clears the flag but leaves the label's
                // last text in place.
                if(!charSequence.toString().isEmpty()) {
                    hashTag.setText(charSequence.toString());
                    isHashTagAdded=true;
                    hashTagOverlayView.setVisibility(View.VISIBLE);
                }
                else {
                    hashTagOverlayView.setVisibility(View.GONE);
                    isHashTagAdded=false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void showKeyboard(){
        // The field is null until init has run, in which case nothing happens.
        if(hashTagFieldView!=null) {
            hashTagFieldView.requestFocus();
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard with SHOW_FORCED through the field's window token, after
            // focus has moved to the field.
            imm.toggleSoftInputFromWindow(hashTagFieldView.getApplicationWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
        }
    }
    private void showColorPicker(){
        // The dialog always opens on white, whatever color the label currently has.
        ColorPickerDialogBuilder
                .with(mActivity)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // Recolors the label live on each pick, so cancel keeps the last picked
                        // color rather than restoring the earlier one.
                        hashTag.setTextColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        hashTag.setTextColor(selectedColor);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Returns the bound label, which is null before init.
     */
    public TextView getHashTagView(){
        return hashTag;
    }
}
