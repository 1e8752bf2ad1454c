/*
 * Builds a square picture from the user's photo under a flag or sticker overlay, then saves or
 * shares a bitmap of the canvas with a watermark that is visible only while the bitmap is taken.
 * Pictures come from the gallery, the camera, an in-app flag list (request code 3) or a typed
 * link. Gallery pictures and disk-cached flags pass through a UCrop step, and the static
 * imageSelectionCode decides which view receives the cropped bitmap. The isPersonImageSelected and
 * isFlagSelected booleans gate saving and sharing. selectedFlag and linkOfTheFlag record where the
 * current flag came from, so cropping can find its cached file. One button toggles both the
 * opacity toolbar and the link toolbar. An interstitial is shown as soon as it loads after a save
 * or share, and the banner is reloaded on every resume.
 */
package com.branerel.eurostickers.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branerel.eurostickers.R;
import com.branerel.eurostickers.dialog.FlagOptionsDialog;
import com.branerel.eurostickers.dialog.MoreOptionsDialog;
import com.branerel.eurostickers.dialog.UserOptionsDialog;
import com.branerel.eurostickers.model.Flag;
import com.branerel.eurostickers.utils.ImageLoaderUtils;
import com.branerel.eurostickers.utils.ImageUtils;
import com.branerel.eurostickers.utils.ToolBarUtils;
import com.branerel.eurostickers.widget.ToolbarHashTagManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends BasicAppCompatActivity {

    /**
     * Shared routing key for the next crop result: 5 sends it to the person image, 6 to the flag
     * image. Every path that starts a crop sets it first, because handleCroppingResult only reads
     * this value and not the request code.
     */
    static int imageSelectionCode = 0;
    /**
     * Held in static fields and reassigned by each initViews call, so they point at the views of
     * the most recently set-up activity.
     */
    static ImageView personImageView;
    static ImageView flagImageView;
    static ImageView opacityImageView;
    static ImageView stickerView;

    /**
     * Set in onCreate and returned by getInstance; it is null until the first onCreate runs.
     */
    private static MainActivity instance;

    FrameLayout canvas;
    /**
     * The 200 px defaults apply only until setUpCanvas runs. After that both equal the smaller
     * screen side, and canvasHeight is also passed to every beginCrop call as the crop size.
     */
    int canvasWidth = 200;
    int canvasHeight = 200;

    TextView instructionView;
    RelativeLayout userFloatingActionMenu;
    RelativeLayout flagFloatingActionMenu;
    RelativeLayout shareFloatingActionMenu;
    RelativeLayout moreFloatingActionMenu;
    RelativeLayout hashTagOverlayView;
    RelativeLayout stickerParentView;
    GifImageView loadImageView;
    DiscreteSeekBar seekBarView;
    AdView mAdView;
    TextView waterMarkView;
    EditText searchFlagView;
    Toolbar toolbar;
    Toolbar opacityToolbar;
    Toolbar toolbarURL;
    /**
     * isToolBarOpen tracks the opacity toolbar and isLinkToolBarOpen tracks the link toolbar.
     * While either is open, the opacity button shows the done icon and the banner is hidden.
     */
    boolean isToolBarOpen = false;
    boolean isLinkToolBarOpen = false;
    boolean isFlagSelected = false;
    boolean isPersonImageSelected = false;
    /**
     * Grows by 90 on each rotateUserImage call and is never reduced. It is not reset when the
     * person image is removed, so a new image inherits the old rotation.
     */
    int rotation = 0;
    /**
     * True when the chosen list item is a plain sticker, which is loaded into the draggable
     * stickerView instead of flagImageView.
     */
    boolean isSticker = false;
    /**
     * The load paths set at most one of selectedFlag and linkOfTheFlag and clear the other. A
     * gallery flag clears both, which makes cropFlagImage show noCropNotice.
     */
    Flag selectedFlag = null;
    String linkOfTheFlag = null;
    /**
     * Gallery uri remembered by handleGallerySelectedImage. handleCroppingResult deletes the file
     * at its path and clears it, even when decoding the crop output threw.
     */
    static Uri mustDelete = null;
    /**
     * Preference file holding the "promote" key, where the value 5 means the camera hint dialog is
     * never shown again.
     */
    private static String MY_PREFS_NAME = "copa_sticker";
    /**
     * Created in initValues. Its listener shows the ad as soon as a load finishes, so each
     * requestNewInterstitial call ends in a displayed ad if the load succeeds.
     */
    private static InterstitialAd mInterstitialAd;
    boolean isJustShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Published here so getInstance can return the activity once it exists.
        instance = this;

    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The hashtag manager is initialised with this activity before any flag load uses its
        // hashtag view; onDestroy releases it.
        ToolbarHashTagManager.getInstance().init(this);

        searchFlagView = findViewById(R.id.search_flag);
        waterMarkView = findViewById(R.id.watermark);
        instructionView = findViewById(R.id.instruction);
        mAdView = findViewById(R.id.adView);
        loadImageView = findViewById(R.id.loadingView);
        userFloatingActionMenu = findViewById(R.id.user_menu);
        hashTagOverlayView = findViewById(R.id.hashtag_overlay);
        stickerParentView = findViewById(R.id.sticker_parent_view);
        flagFloatingActionMenu = findViewById(R.id.flag_menu);
        shareFloatingActionMenu = findViewById(R.id.share_menu);
        moreFloatingActionMenu = findViewById(R.id.more_menu);

        stickerView = findViewById(R.id.sticker_view);
        personImageView = findViewById(R.id.user_image);
        flagImageView = findViewById(R.id.user_flag);
        opacityImageView = findViewById(R.id.flag_opacity);
        canvas = findViewById(R.id.canvas);
        seekBarView = findViewById(R.id.seekbar);
        toolbar = findViewById(R.id.toolbar);
        opacityToolbar = findViewById(R.id.toolbar1);
        toolbarURL = findViewById(R.id.toolbar_url);



    }

    @Override
    public void onResume(){
        super.onResume();
        // A fresh banner request is sent on every resume, including the first one.
        requestBannerAds();
    }

    private void requestBannerAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 10 is the storage request made in onActivityResult; code 11 is handled as the
        // camera permission. An empty grantResults array, as on a cancelled request, falls into
        // the toast branch.
        switch (requestCode) {
            case 10: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    ImageUtils.selectImageFromGallery(this,imageSelectionCode);
                else
                    Toast.makeText(this, "Cannot proceed until you provide permissions.", Toast.LENGTH_SHORT).show();
                break;
            }
            case 11: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    ImageUtils.captureImage(this);
                else
                    Toast.makeText(this, "Cannot proceed until you provide permissions.", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    /**
     * The prompt is set before the target is known, so it also appears after a flag crop while no
     * person image is chosen; a person image crop clears it again.
     */
    private void handleCroppingResult(Intent data) {
        try {
            if (!isPersonImageSelected) {
                instructionView.setText("Select Your image as well.");
            }
            // The target is chosen only by imageSelectionCode. Any other value leaves both
            // images unchanged, but the remembered gallery file is still deleted below.
            // Each image counts as selected only once its bitmap has been read.
            if (imageSelectionCode == 5) {
                // The crop output uri is read twice: once to decode the bitmap and once as the
                // second argument of setImageRotation. If getBitmap throws, the catch below leaves
                // the image and its selected flag unchanged.
                personImageView.setImageBitmap(ImageUtils.setImageRotation(MediaStore.Images.Media.getBitmap(getContentResolver(), UCrop.getOutput(data)), UCrop.getOutput(data)));
                isPersonImageSelected = true;
                instructionView.setText("");
            } else if (imageSelectionCode == 6) {
                // FIT_XY replaces any scale type set by handleFlagSelectionFromList, so a cropped
                // flag is stretched to fill the view.
                flagImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                flagImageView.setImageBitmap(ImageUtils.setImageRotation(MediaStore.Images.Media.getBitmap(getContentResolver(), UCrop.getOutput(data)), UCrop.getOutput(data)));
                isFlagSelected = true;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(mustDelete != null) {
            File fileToDeleteAfterCrop = new File(mustDelete.getPath());
            fileToDeleteAfterCrop.delete();
            mustDelete = null;
        }

    }


    /**
     * The same gallery uri serves person and flag picks; it is kept in mustDelete so
     * handleCroppingResult can remove the file once the crop comes back.
     */
    private void handleGallerySelectedImage(Intent data) {
        mustDelete = data.getData();
        ImageUtils.beginCrop(mustDelete, this, canvasHeight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, so a cancelled pick or crop leaves all state and
        // mustDelete as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                handleGallerySelectedImage(data);
            } else if (requestCode == 6) {
                // A gallery flag has neither a list entry nor a link, so both are cleared before
                // cropping.
                selectedFlag = null;
                linkOfTheFlag = null;
                handleGallerySelectedImage(data);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCroppingResult(data);
            } else if (requestCode == UCrop.RESULT_ERROR) {
                //do nothing
            } else if (requestCode == 7) {
                // Without read permission, the storage request (code 10) is made and its grant
                // opens the gallery with imageSelectionCode instead of using this result. With
                // permission and no data uri, the user is sent to the gallery under code 5.
                // Otherwise the returned uri is cropped directly, and mustDelete is not set on
                // this path.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            10);
                } else {
                    if (data.getData() == null) {
                        ImageUtils.selectImageFromGallery(this, 5);
                        Toast.makeText(this, "Select Your captured image from gallery.", Toast.LENGTH_LONG).show();
                    } else
                        ImageUtils.beginCrop(data.getData(), this, canvasHeight);
                }

            } else if (requestCode == 3) {
                // Code 3 is the request used by selectFlagFromCountryList.
                handleFlagSelectionFromList(data);
            }

        }

    }

    /**
     * Reads the Flag passed as the "flag" extra and names the hashtag after it. The type string
     * picks the view: "grassframe" gives full opacity with FIT_END, "stickerframe" gives 0.8
     * opacity with FIT_XY, and any other type is a sticker. "grassframe" is tested first, and both
     * frame types contain "frame", which makes cropFlagImage warn before cropping.
     * imageSelectionCode becomes 6, so a later crop targets the flag.
     */
    private void handleFlagSelectionFromList(Intent data) {
        selectedFlag = (Flag) data.getSerializableExtra("flag");
        ToolbarHashTagManager.getInstance().setHashTag(selectedFlag.getName());
        linkOfTheFlag = null;
        imageSelectionCode = 6;
        flagImageView.setImageResource(0);
        if(selectedFlag.getType().contains("grassframe")) {
            isSticker = false;
            waterMarkView.setTextColor(Color.BLACK);
            flagImageView.setAlpha(1.0f);
            flagImageView.setScaleType(ImageView.ScaleType.FIT_END);
        }  else if (selectedFlag.getType().contains("stickerframe")) {
            isSticker = false;
            waterMarkView.setTextColor(Color.BLACK);
            flagImageView.setAlpha(0.8f);
            flagImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }else {
            isSticker = true;
            // In the sticker branch, flagImageView keeps the alpha and scale type left by an
            // earlier frame selection.
            waterMarkView.setTextColor(Color.DKGRAY);
        }

        if (!isPersonImageSelected) {
            instructionView.setText("Select Your image too.");
        }
        // Both overlay views are cleared, so switching between a frame and a sticker leaves no
        // stale picture in the other view.
        flagImageView.setImageResource(0);
        stickerView.setImageResource(0);
        if (isSticker) {
            ImageLoaderUtils.loadFlagFromUrl(selectedFlag.getUrl(), stickerView, this, loadImageView, hashTagOverlayView, ToolbarHashTagManager.getInstance().getHashTagView());
        } else {
            ImageLoaderUtils.loadFlagFromUrl(selectedFlag.getUrl(), flagImageView, this, loadImageView, hashTagOverlayView, ToolbarHashTagManager.getInstance().getHashTagView());
        }
        // The flag is marked selected before the download finishes, so cropFlagImage may still
        // find no cached file and show the loading toast.
        isFlagSelected = true;

    }

    @Override
    public void initValues() {
        super.initValues();

        setUpCanvas();


        // A new interstitial object replaces the static one each time initValues runs.
        mInterstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // isLoaded is checked again on the UI thread before show is called.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }

        });
    }

    /**
     * Each call starts a new ad load; the listener set in initValues shows the ad when the load
     * completes.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The canvas is a square whose side is the smaller display dimension. For example, a 1080 x
     * 1920 portrait display gives width 1080 and height 1920, so both canvas sides become 1080.
     */
    private void setUpCanvas() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (width > height) {
            canvasWidth = canvasHeight = height;
        } else {
            canvasWidth = canvasHeight = width;
        }
    }

    /**
     * Only the bitmap and its flag are cleared; the view's rotation stays as it was.
     */
    public void userRemoveImage() {
        if (isPersonImageSelected) {
            personImageView.setImageBitmap(null);
            isPersonImageSelected = false;
            Toast.makeText(this, "Your image removed.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "No image selected.", Toast.LENGTH_SHORT).show();
        }
    }

    public void userSelectImageFromGallery() {
            // The code is set before the permission request so the later crop result is routed to
            // the person image.
            imageSelectionCode = 5;
            ImageUtils.requestGalleryPermissions(this, 5);
    }

    /**
     * Unless "Never Show Again" was chosen, the hint dialog is shown first; both of its buttons
     * end in requestUseCameraPermission, and so does this method's else branch.
     */
    public void userCaptureImage() {

        imageSelectionCode = 5;
        if(!isNeverShow())
            useDefaultCamera();
        else
            ImageUtils.requestUseCameraPermission(this);
    }

    /**
     * Rotates the view, not the bitmap, in 90 degree steps. For example, three calls leave the
     * rotation at 270.
     */
    public void rotateUserImage() {
        rotation += 90;
        personImageView.setRotation(rotation);
    }

    public void selectFlagFromCountryList() {
        startActivityForResult(new Intent(this, SelectFlagsActivity.class), 3);
    }

    /**
     * Cropping needs a known source file. A list flag of a frame type asks for confirmation first.
     * Other list flags and link flags are cropped from the image loader's disk cache. The disk
     * cache returns null until the download has been stored, and in that case the list path shows
     * a toast while the link path does nothing. A flag with neither source gets noCropNotice.
     */
    public void cropFlagImage() {
        if (isFlagSelected) {
            if (selectedFlag != null) {
                // Set before the frame check so a crop started from discourageFrameCropping is
                // also routed to the flag view.
                imageSelectionCode = 6;
                if (selectedFlag.getType().contains("frame")) {
                    discourageFrameCropping();
                } else {


                    if (ImageLoader.getInstance().getDiskCache().get(selectedFlag.getUrl()) != null) {
                        ImageUtils.beginCrop(Uri.fromFile(ImageLoader.getInstance().getDiskCache().get(selectedFlag.getUrl())), this, canvasHeight);
                    } else
                        Toast.makeText(this, "Wait, Image is loading..", Toast.LENGTH_LONG).show();
                }
            } else if (linkOfTheFlag != null) {
                if (ImageLoader.getInstance().getDiskCache().get(linkOfTheFlag) != null)
                    ImageUtils.beginCrop(Uri.fromFile(ImageLoader.getInstance().getDiskCache().get(linkOfTheFlag)), this, canvasHeight);
            } else
                noCropNotice();
        } else {
            Toast.makeText(this, "No sticker selected.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears only flagImageView; a sticker in stickerView stays visible, whereas removeFlagSticker
     * clears both views.
     */
    public void removeFlagImage() {
        flagImageView.setImageBitmap(null);
        if (isFlagSelected) {
            isFlagSelected = false;
            Toast.makeText(this, "Sticker removed.", Toast.LENGTH_SHORT).show();
        }
    }

    public void removeFlagSticker() {
        stickerView.setImageBitmap(null);
        flagImageView.setImageBitmap(null);
        if (isFlagSelected) {
            isFlagSelected = false;
            Toast.makeText(this, "Sticker removed.", Toast.LENGTH_SHORT).show();
        }
    }

    public void selectFlagFromGallery() {
        imageSelectionCode = 6;
        ImageUtils.requestGalleryPermissions(this, 6);
    }

    /**
     * Closes the opacity toolbar first if it is open, then toggles the link toolbar. The banner is
     * hidden while the link toolbar is shown, and the opacity button shows the done icon.
     */
    public void selectFlagImageFromLink() {
        if (isToolBarOpen) {
            mAdView.setVisibility(View.VISIBLE);
            opacityImageView.setImageResource(R.drawable.flag_opacity);
            isToolBarOpen = false;
            ToolBarUtils.hideToolBar(opacityToolbar);

        }
        if (isLinkToolBarOpen) {
            mAdView.setVisibility(View.VISIBLE);
            opacityImageView.setImageResource(R.drawable.flag_opacity);
            isLinkToolBarOpen = false;
            ToolBarUtils.hideToolBar(toolbarURL);
        } else {
            mAdView.setVisibility(View.GONE);
            opacityImageView.setImageResource(R.drawable.done);
            isLinkToolBarOpen = true;
            ToolBarUtils.showToolBar(toolbarURL);

        }

    }

    @Override
    public void setOnViewClickListener() {
        super.setOnViewClickListener();
        // The sticker's drag handling is installed together with the click listeners.
        setUpDragForSticker();

        userFloatingActionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserOptionsDialog(MainActivity.this).show();

            }
        });

        moreFloatingActionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MoreOptionsDialog(MainActivity.this).show();
            }
        });

        flagFloatingActionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no flag chosen, the flag button opens the country list directly instead of
                // the options dialog.
                if (isFlagSelected) {
                    new FlagOptionsDialog(MainActivity.this).show();
                } else {
                    selectFlagFromCountryList();
                }
            }
        });

        shareFloatingActionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });

        seekBarView.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                // Only user drags change the opacity, and the value is divided by 100. For
                // example, a progress of 80 sets alpha 0.8 on both the flag and the sticker view.
                if (fromUser) {
                    flagImageView.setAlpha((float) value / 100);
                    stickerView.setAlpha((float) value / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });

        searchFlagView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed. It closes the link toolbar and loads the
                // typed text as a url. When loadFlagFromUrl reports success, the link becomes the
                // flag's source in place of any list flag.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    opacityImageView.setImageResource(R.drawable.flag_opacity);
                    isLinkToolBarOpen = false;
                    ToolBarUtils.hideToolBar(toolbarURL);
                    mAdView.setVisibility(View.VISIBLE);
                    String url = searchFlagView.getText().toString();

                    if (ImageLoaderUtils.loadFlagFromUrl(url, flagImageView, MainActivity.this, loadImageView, hashTagOverlayView, ToolbarHashTagManager.getInstance().getHashTagView())) {
                        selectedFlag = null;
                        linkOfTheFlag = url;
                        if (!isPersonImageSelected) {
                            instructionView.setText("Select Your image as well.");
                        } else {
                            instructionView.setText("");
                        }
                    } else {
                        instructionView.setText("Try another link.");
                    }

                    return true;
                }
                return false;
            }
        });


        opacityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOpacityButtonClick();
            }
        });

    }


    /**
     * While the link toolbar is open, the button acts as "done": it loads the typed link and
     * closes that toolbar. Otherwise it opens or closes the opacity toolbar, and the banner is
     * hidden only while that toolbar is open.
     */
    private void onOpacityButtonClick() {
        if (isLinkToolBarOpen) {
            String url = searchFlagView.getText().toString();
            if (ImageLoaderUtils.loadFlagFromUrl(url, flagImageView, MainActivity.this, loadImageView, hashTagOverlayView, ToolbarHashTagManager.getInstance().getHashTagView())) {
                linkOfTheFlag = url;
                selectedFlag = null;
                if (!isPersonImageSelected) {
                    instructionView.setText("Select Your image too.");
                } else {
                    instructionView.setText("");
                }
            } else {
                instructionView.setText("Try another link.");
            }
            opacityImageView.setImageResource(R.drawable.flag_opacity);
            isLinkToolBarOpen = false;
            mAdView.setVisibility(View.VISIBLE);
            ToolBarUtils.hideToolBar(toolbarURL);
        } else {
            // Hidden first, then shown again in the branch that closes the toolbar.
            mAdView.setVisibility(View.GONE);
            if (isToolBarOpen) {
                mAdView.setVisibility(View.VISIBLE);
                opacityImageView.setImageResource(R.drawable.flag_opacity);
                isToolBarOpen = false;
                ToolBarUtils.hideToolBar(opacityToolbar);

            } else {
                opacityImageView.setImageResource(R.drawable.done);
                isToolBarOpen = true;
                mAdView.setVisibility(View.GONE);
                ToolBarUtils.showToolBar(opacityToolbar);

            }
        }
    }

    private void noShareNotice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertMaterialDialogTheme);

        builder.setTitle("No Content");
        builder.setMessage("Make sure You have selected Your image then You have selected a sticker.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * "Change hashtag" opens the hashtag toolbar and keyboard without sharing. "just share" sets
     * isJustShare before calling shareImage, so the next call takes the bypass branch.
     */
    private void notifyAddHashTag() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertMaterialDialogTheme);

        builder.setTitle("Change HashTag!");
        builder.setMessage("You can also change hashtag so You can show other's how much you are passionate about your favorite team.");
        builder.setPositiveButton("Change hashtag", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ToolbarHashTagManager.getInstance().showToolbar();
                ToolbarHashTagManager.getInstance().showKeyboard();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("just share", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isJustShare = true;
                shareImage();
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Both buttons go on to the camera permission request; the negative one also stores the
     * never-show choice.
     */
    private void useDefaultCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertMaterialDialogTheme);

        builder.setTitle("Use Default Camera App");
        builder.setMessage("Please use built in mobile camera application.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ImageUtils.requestUseCameraPermission(MainActivity.this);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Never Show Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setUseDefaultNeverShow();
                ImageUtils.requestUseCameraPermission(MainActivity.this);
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    private void setUseDefaultNeverShow() {

        // commit writes synchronously, so a later isNeverShow call sees the stored 5 at once.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        editor.putInt("promote", 5);
        editor.commit();

    }

    private boolean isNeverShow() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as 0, so the hint is shown until the value 5 is stored.
        int value = prefs.getInt("promote", 0);
        return value == 5;
    }

    /**
     * Reached only from cropFlagImage while selectedFlag is set. The cache lookup is repeated when
     * "Continue" is pressed, so a download that finished while the dialog was open can be cropped.
     */
    private void discourageFrameCropping() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertMaterialDialogTheme);

        builder.setTitle("Warning!");
        builder.setMessage("Cropping of this flag filter will effect quality of Your image. Cropping also effect other flag filters but we discourage cropping of these kind of images. Sorry for inconvenience :(.");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (ImageLoader.getInstance().getDiskCache().get(selectedFlag.getUrl()) != null) {
                    ImageUtils.beginCrop(Uri.fromFile(ImageLoader.getInstance().getDiskCache().get(selectedFlag.getUrl())), MainActivity.this, canvasHeight);
                } else
                    Toast.makeText(MainActivity.this, "Wait, Image is loading..", Toast.LENGTH_LONG).show();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    private void noCropNotice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertMaterialDialogTheme);

        builder.setTitle("Feature Restriction!");
        builder.setMessage("Dear, This feature is available only for those stickers which are selected from the in app sticker's list and which are loaded from the link.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }


    @Override
    public void initValuesInViews() {
        super.initValuesInViews();
        // Applies the square size computed by setUpCanvas; if setUpCanvas has not run, the 200 px
        // defaults are used.
        canvas.getLayoutParams().height = canvasHeight;
        canvas.getLayoutParams().width = canvasWidth;
        adjustOverLayColor();

    }

    private void adjustOverLayColor() {

        // The overlay tint comes from a bundled drawable, and Palette generates it asynchronously.
        // For example, a light vibrant colour of 0xFFAABBCC becomes 0x99AABBCC. If no such colour
        // is found, the TRANSPARENT fallback (0) becomes 0x99000000, a translucent black.
        Bitmap dummyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flag_dummy);

        Palette.from(dummyBitmap).generate(new Palette.PaletteAsyncListener() {
            public void onGenerated(Palette palette) {
                int bodyTextColor = palette.getLightVibrantColor(Color.TRANSPARENT);
                // keep the palette colour but force a semi-transparent alpha
                hashTagOverlayView.setBackgroundColor((0x99000000) | (0x00FFFFFF & bodyTextColor));
            }
        });

    }


    @Override
    public void setAppBar() {
        super.setAppBar();
        toolbar.setTitle("Copa Stickers");
        setSupportActionBar(toolbar);
    }


    private void openAppRating(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        boolean willItOpen = false;
        // Lists every activity able to open the store uri and picks the first one whose package is
        // the store app, then pins the intent to that component.
        List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(goToMarket, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // NEW_TASK is needed because the intent is started from the application context
                // rather than from an activity.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                goToMarket.setComponent(componentName);
                getApplicationContext().startActivity(goToMarket);
                willItOpen = true;
                break;

            }
        }
        // When no matching store activity was found, the store page is opened as a web link
        // instead.
        if (!willItOpen) {
            // Google Play app is not installed, open the store page in the browser
            Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=com.example.stickerapp");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(webIntent);
        }

    }

    private void shareApp() {
        try {
            // Shares a plain-text promotion through the system chooser, with the app name as
            // subject.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String sAux = "Get this app and use amazing Copa America 2016 football stickers on your DP.";
            sAux = sAux + " https://play.google.com/store/apps/details?id=com.example.stickerapp";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "select one"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed and the hashtag manager released before the base class finishes
        // destruction.
        if (mAdView != null) {
            mAdView.destroy();
        }
        ToolbarHashTagManager.release(this);
        super.onDestroy();
    }


    /*************************************************************
     *
     * Sticker Menu's options
     *
    ************************************************************/

    public void promoteUs() {
        shareApp();
    }

    public void rateUs() {
        openAppRating(getApplicationContext());
    }

    public void sendFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    /**
     * Saving needs both a person image and a flag. The watermark is made visible only around
     * loadBitmapFromView, so it appears in the saved bitmap but is hidden again on screen. An
     * interstitial load is requested first.
     */
    public void saveImage() {
        if (isFlagSelected && isPersonImageSelected) {
            requestNewInterstitial();
            waterMarkView.setVisibility(View.VISIBLE);
            ImageUtils.saveAndView(this, ImageUtils.loadBitmapFromView(canvas));
            waterMarkView.setVisibility(View.GONE);
        } else {
            noShareNotice();
        }
    }

    public void shareImage() {
        // Like saving, sharing needs both the user's image and a sticker. isJustShare is a one-shot
        // bypass set by the "just share" button of notifyAddHashTag. It is reset after sharing so
        // the next share asks about the hashtag again.
        if (!isFlagSelected || !isPersonImageSelected) {
            noShareNotice();
        } else if(isJustShare) {
            requestNewInterstitial();
            waterMarkView.setVisibility(View.VISIBLE);
            ImageUtils.shareImage(this, ImageUtils.loadBitmapFromView(canvas));
            waterMarkView.setVisibility(View.GONE);
            isJustShare = false;
        } else if (ToolbarHashTagManager.getInstance().isHashTagAdded()) {
            requestNewInterstitial();
            waterMarkView.setVisibility(View.VISIBLE);
            ImageUtils.shareImage(this, ImageUtils.loadBitmapFromView(canvas));
            waterMarkView.setVisibility(View.GONE);
        }  else {
            notifyAddHashTag();
        }

    }


    /**
     * Offset between the sticker's position and the finger's raw screen position, taken at
     * ACTION_DOWN and kept fixed for the rest of the drag.
     */
    private float xDelta;
    private float yDelta;

    /**
     * During a drag the sticker keeps its offset from the finger. For example, a view at x 100
     * touched at raw x 250 gives xDelta -150, so moving the finger to 300 places the view at 150.
     * A zero duration moves it without animation, and any other action returns false so it is not
     * consumed.
     */
    private void setUpDragForSticker() {
        stickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xDelta = view.getX() - event.getRawX();
                        yDelta = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        view.animate().x(event.getRawX() + xDelta).y(event.getRawY() + yDelta).setDuration(0).start();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }


}
