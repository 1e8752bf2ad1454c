/*
 * Runs MainActivity under Robolectric with native graphics and checks the main screen through what
 * it leaves behind: view state, toasts, dialogs, started intents and log entries. The tests cover
 * canvas size, image rotation and removal, sticker dragging, the opacity and hashtag toolbars,
 * sharing, saving, feedback, rating, promoting and the interstitial ad. Each test starts its own
 * activity with startMain and drives it with clicks and the option helpers from the statically
 * imported AppTestSupport. tearDown calls reset after every test. assertSharedCanvas is shared by
 * both share tests and consumes the next started activity each time it runs.
 */
package com.branerel.eurostickers.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branerel.eurostickers.R;
import com.branerel.eurostickers.dialog.ShareOptionsDialog;
import com.branerel.eurostickers.widget.ToolbarHashTagManager;
import com.flask.colorpicker.ColorPickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.branerel.eurostickers.activity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The log checks below read the first banner entry and expect exactly three ad entries, so no
     * entries may be left over from an earlier test.
     */
    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void mainScreenShowsTitleSquareCanvasBannerAndNoHashtag() throws Exception {
        // The canvas must be square, with its side taken from the smaller display dimension; for
        // example, a 320x480 display gives a 320x320 canvas.
        MainActivity activity = startMain();
        assertEquals("Copa Stickers", activity.getSupportActionBar().getTitle());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(Math.min(size.x, size.y), activity.canvas.getWidth());
        assertEquals(Math.min(size.x, size.y), activity.canvas.getHeight());
        // Entry 0 under this tag must be the banner request, so the banner is the first ad call
        // made during startup.
        assertTrue(ShadowLog.getLogsForTag("AdStandIn").get(0).msg.contains("banner requested"));
        assertEquals(View.GONE, activity.hashTagOverlayView.getVisibility());
        // Every field whose type is View or a subclass of it must be bound after startup.
        // MainActivity's fields are read from the activity and ToolbarHashTagManager's from its
        // singleton, and a failure reports the field's name.
        for (Class<?> owner : new Class<?>[]{MainActivity.class, ToolbarHashTagManager.class}) {
            for (Field field : owner.getDeclaredFields()) {
                if (View.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    // For static fields Field.get ignores its object argument, so passing the
                    // activity also works for MainActivity's static views.
                    assertNotNull(field.getName(), field.get(owner == MainActivity.class ? activity : ToolbarHashTagManager.getInstance()));
                }
            }
        }
    }

    @Test
    public void rotateTurnsTheUserImageAQuarterMoreEachTap() {
        MainActivity activity = startMain();
        // Each menu tap followed by "Rotate Image" adds a quarter turn, so the rotation reads 90,
        // 180 and 270 after taps one to three. This only holds if the static personImageView
        // starts the test at rotation 0.
        for (int i = 1; i <= 3; i++) {
            activity.userFloatingActionMenu.performClick();
            clickOption("Rotate Image");
            assertEquals(90f * i, MainActivity.personImageView.getRotation(), 0f);
        }
    }

    @Test
    public void removeImageSaysWhetherThereWasOne() throws Exception {
        MainActivity activity = startMain();
        activity.userFloatingActionMenu.performClick();
        clickOption("Remove image");
        // With no picture chosen yet, removal reports that nothing was selected instead of
        // failing.
        assertEquals("No image selected.", ShadowToast.getTextOfLatestToast());

        // The permission is granted first so that the gallery request goes ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        activity.userSelectImageFromGallery();
        pickAndCrop(activity, 5, Color.BLUE);
        activity.userFloatingActionMenu.performClick();
        clickOption("Remove image");
        assertEquals("Your image removed.", ShadowToast.getTextOfLatestToast());
        // Removal leaves a BitmapDrawable whose bitmap is null rather than a null drawable; the
        // cast would throw if the view held another drawable type.
        assertNull(((BitmapDrawable) MainActivity.personImageView.getDrawable()).getBitmap());
    }

    @Test
    public void stickerFollowsTheFinger() {
        MainActivity activity = startMain();
        View sticker = MainActivity.stickerView;
        float x = sticker.getX(), y = sticker.getY();
        // Down at (50,60) and a move to (80,40) give a finger delta of +30 in x and -20 in y, and
        // the sticker must shift by exactly that amount.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        idle();
        assertEquals(x + 30, sticker.getX(), 0.01f);
        assertEquals(y - 20, sticker.getY(), 0.01f);
    }

    @Test
    public void opacityToolbarTogglesAndSetsTheAlphaOfBothStickerViews() {
        MainActivity activity = startMain();
        // Opening the opacity toolbar swaps it in for the banner and tints the icon green; closing
        // it reverses all three changes.
        activity.opacityImageView.performClick();
        assertEquals(View.VISIBLE, activity.opacityToolbar.getVisibility());
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        assertEquals(0xFF43A047, centerColor(activity.opacityImageView));

        activity.seekBarView.setProgress(79);
        // A key press goes through SeekBar's own key handling, so the listener sees the change as
        // coming from the user. Both the flag view and the sticker view must end at the same
        // alpha.
        activity.seekBarView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(0.8f, MainActivity.flagImageView.getAlpha(), 0.001f);
        assertEquals(0.8f, MainActivity.stickerView.getAlpha(), 0.001f);

        activity.opacityImageView.performClick();
        // settle runs before the visibility checks because the closed toolbar is only expected to
        // be GONE after that call.
        settle();
        assertEquals(View.GONE, activity.opacityToolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
        assertEquals(0xFF9E9E9E, centerColor(activity.opacityImageView));
    }

    @Test
    public void hashtagToolbarSetsTextSizeAndPickedColour() {
        MainActivity activity = startMain();
        TextView button = (TextView) activity.findViewById(R.id.hash_tag_button);
        TextView hashtag = (TextView) activity.findViewById(R.id.hashtagtext);
        // The same button toggles the hashtag toolbar, and its label reads "done" while the
        // toolbar is open and "#tag" once it is closed.
        button.performClick();
        assertEquals("done", button.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_hashtag).getVisibility());

        ((EditText) activity.findViewById(R.id.hashtag_field)).setText("#Vamos");
        assertEquals("#Vamos", hashtag.getText().toString());
        assertEquals(View.VISIBLE, activity.hashTagOverlayView.getVisibility());
        ((EditText) activity.findViewById(R.id.hashtag_text_size)).setText("30");
        // The size is read in sp, so the expected pixel size is 30 times scaledDensity; for
        // example, a scaledDensity of 2.0 gives 60 px.
        assertEquals(30f * activity.getResources().getDisplayMetrics().scaledDensity, hashtag.getTextSize(), 0.01f);

        activity.findViewById(R.id.select_color).performClick();
        AlertDialog picker = (AlertDialog) latestDialog();
        // The picker view is searched for in the dialog's decor view because the dialog exposes no
        // direct reference to it.
        ViewGroup swatches = findPicker(picker.getWindow().getDecorView());
        // ColorPickerView gives swatch i the hue 360*i/density, so the expected hue of 120 at
        // index 4 holds when the activity asks for a density of 12 (360*4/12 = 120).
        swatches.getChildAt(4).performClick();
        // The positive button passes the picker's last selected colour to the activity, and the
        // activity applies it to the hashtag text.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.HSVToColor(new float[]{120f, 1f, 1f}), hashtag.getCurrentTextColor());

        button.performClick();
        assertEquals("#tag", button.getText().toString());
    }

    @Test
    public void emptyHashtagHidesTheOverlayAndKeepsTheLastText() {
        MainActivity activity = startMain();
        EditText field = (EditText) activity.findViewById(R.id.hashtag_field);
        // Text is set and then cleared to show that clearing hides the overlay but does not erase
        // the last text from the hashtag view.
        field.setText("#Go");
        field.setText("");
        assertEquals(View.GONE, activity.hashTagOverlayView.getVisibility());
        assertFalse(ToolbarHashTagManager.getInstance().isHashTagAdded());
        assertEquals("#Go", ToolbarHashTagManager.getInstance().getHashTagView().getText().toString());
    }

    @Test
    public void shareWithHashtagSendsTheCanvasImageThroughAChooser() throws Exception {
        MainActivity activity = startMain();
        selectImageAndSticker(activity);
        ((EditText) activity.findViewById(R.id.hashtag_field)).setText("#Vamos");
        // With a hashtag present, the share menu starts the chooser at once without asking
        // anything.
        activity.shareFloatingActionMenu.performClick();
        assertSharedCanvas(activity);

        // The "Share" option of ShareOptionsDialog must produce the same chooser and canvas image,
        // and the watermark view is hidden afterwards.
        new ShareOptionsDialog(activity).show();
        clickOption("Share");
        assertSharedCanvas(activity);
        assertEquals(View.GONE, activity.waterMarkView.getVisibility());
    }

    private void assertSharedCanvas(MainActivity activity) throws Exception {
        // This takes the next started activity off the queue, so each call checks a different
        // share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap image = decode(stream);
        assertEquals(activity.canvas.getWidth(), image.getWidth());
        // The scan counts non-white pixels in the top 20 rows of the right half of the image; a
        // 320-wide image gives x from 160 to 319, which is 3200 pixels checked. At least one such
        // pixel must be present.
        int watermark = 0;
        for (int x = image.getWidth() / 2; x < image.getWidth(); x++) {
            for (int y = 0; y < 20; y++) {
                watermark += image.getPixel(x, y) == Color.WHITE ? 0 : 1;
            }
        }
        assertTrue(watermark > 0);
    }

    @Test
    public void shareWithoutHashtagAsksFirstAndJustShareSharesOnce() throws Exception {
        MainActivity activity = startMain();
        selectImageAndSticker(activity);
        ((EditText) activity.findViewById(R.id.hashtag_field)).setText("");
        // An empty hashtag makes sharing ask first. The negative answer shares anyway, while the
        // positive answer opens the hashtag toolbar instead of sharing.
        activity.shareFloatingActionMenu.performClick();
        assertEquals("Change HashTag!", dialogTitle());
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertSharedCanvas(activity);

        activity.shareFloatingActionMenu.performClick();
        // While the question is open, nothing has been started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_hashtag).getVisibility());
    }

    @Test
    public void saveNeedsImageAndStickerThenOpensTheSavedCanvas() throws Exception {
        MainActivity activity = startMain();
        activity.moreFloatingActionMenu.performClick();
        // With neither a picture nor a sticker, saving only shows the "No Content" dialog.
        clickOption("save your image");
        assertEquals("No Content", dialogTitle());

        selectImageAndSticker(activity);
        activity.moreFloatingActionMenu.performClick();
        clickOption("save your image");
        // The saved file is opened with ACTION_VIEW, and its decoded size must equal the canvas
        // size in both dimensions.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Bitmap saved = decode(view.getData());
        assertEquals(activity.canvas.getWidth(), saved.getWidth());
        assertEquals(activity.canvas.getHeight(), saved.getHeight());
    }

    @Test
    public void feedbackScreenHandsTheTextToAnEmailApp() {
        MainActivity activity = startMain();
        activity.moreFloatingActionMenu.performClick();
        clickOption("send us feedback");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());

        // The feedback screen is built from the exact intent the menu started, so any extras the
        // menu set reach it.
        FeedbackActivity feedback = org.robolectric.Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        Button send = (Button) feedback.findViewById(R.id.send_feedback);
        // Sending empty text must start nothing and leave the screen open.
        send.performClick();
        assertNull(shadowOf(feedback).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Great stickers");
        send.performClick();
        // The email intent is wrapped inside the started intent under EXTRA_INTENT, and the screen
        // finishes once it has handed the text over.
        Intent email = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Great stickers", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void rateUsOpensThePlayStoreWhenInstalledElseTheBrowser() {
        MainActivity activity = startMain();
        activity.moreFloatingActionMenu.performClick();
        clickOption("rate us");
        // No handler is registered yet for the market URI, so the rate action falls back to an
        // https link. Both rate checks read started activities from the application rather than
        // from the activity.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https", browser.getData().getScheme());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Once a store activity from com.android.vending resolves the market URI for this package,
        // rateUs must target that package directly.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())), store);
        activity.rateUs();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market", market.getData().getScheme());
        assertEquals("com.android.vending", market.getComponent().getPackageName());
    }

    @Test
    public void promoteUsSharesTheAppAsText() {
        MainActivity activity = startMain();
        activity.moreFloatingActionMenu.performClick();
        clickOption("Promote us");
        // The promotion goes through a chooser whose wrapped intent is plain text.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Get this app"));
    }

    @Test
    public void interstitialIsRequestedAndShownThroughTheStandIn() {
        MainActivity activity = startMain();
        activity.requestNewInterstitial();
        idle();
        // InterstitialAd's loadAd logs a request and calls onAdLoaded at once, and show logs
        // "interstitial shown". The expected three entries are therefore the startup banner, the
        // interstitial request and the show triggered from the activity's load callback.
        assertEquals(3, ShadowLog.getLogsForTag("AdStandIn").size());
        assertTrue(ShadowLog.getLogsForTag("AdStandIn").get(2).msg.startsWith("interstitial shown"));
    }

    /**
     * Depth-first search for the first ColorPickerView in a view tree. It returns null when there
     * is none, and the picker is returned as a ViewGroup because its children are the swatches.
     */
    private static ViewGroup findPicker(View view) {
        if (view instanceof ColorPickerView) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
