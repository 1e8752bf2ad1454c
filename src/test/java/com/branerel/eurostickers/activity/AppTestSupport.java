package com.branerel.eurostickers.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerel.eurostickers.R;
import com.branerel.eurostickers.model.Flag;
import com.branerel.eurostickers.widget.ToolbarHashTagManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app the way a user does: menus, dialog rows, results handed back by the system. */
class AppTestSupport {

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets running animations, such as a toolbar sliding out, reach their end. */
    static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the row of the open options dialog whose label is text. */
    static void clickOption(String text) {
        idle();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(text)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String dialogTitle() {
        return ((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    /** A solid PNG of the given size in the app's files folder, as a file:// uri. */
    static Uri writePng(String name, int size, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    static Bitmap decode(Uri uri) throws IOException {
        try (FileInputStream in = new FileInputStream(uri.getPath())) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Taps a button of the latest alert dialog; the dialog hands the click on through its looper. */
    static void clickButton(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        idle();
    }

    static int centerColor(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Answers the next activity started for result with requestCode, as the system would. */
    static Intent answer(MainActivity activity, int requestCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, MainActivity.RESULT_OK, data);
        idle();
        return started.intent;
    }

    /** Gallery pick (5 or 6) answered with a new PNG, then the crop answered with another one. */
    static void pickAndCrop(MainActivity activity, int pickCode, int color) throws IOException {
        answer(activity, pickCode, new Intent().setData(writePng("picked.png", 40, Color.GRAY)));
        answer(activity, 69, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, writePng("crop" + color + ".png", 60, color)));
    }

    /** The user's image from the gallery and a list sticker: what saving and sharing need. */
    static void selectImageAndSticker(MainActivity activity) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        activity.userSelectImageFromGallery();
        pickAndCrop(activity, 5, Color.BLUE);
        selectFlag(activity, "Peru", "icon", Color.RED);
        shadowOf(activity).clearNextStartedActivities();
    }

    /** A flag handed back as SelectFlagsActivity does, with an image that the test writes. */
    static Flag selectFlag(MainActivity activity, String name, String type, int color) throws Exception {
        Flag flag = new Flag(name, type, writePng(name + type + ".png", 50, color).toString());
        activity.selectFlagFromCountryList();
        answer(activity, 3, new Intent().putExtra("flag", flag));
        return flag;
    }

    /** The image loader and the hashtag manager are process-wide: each test starts them anew. */
    static void reset() throws Exception {
        ImageLoader.getInstance().destroy();
        Field manager = ToolbarHashTagManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }
}
