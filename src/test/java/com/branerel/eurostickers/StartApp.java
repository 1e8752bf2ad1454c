/*
 * Launches the activity that the manifest marks as the launcher, runs it through Robolectric's
 * full lifecycle and lets queued main-thread work finish. It then draws the window's decor view
 * into a PNG. Nothing is asserted, so the test fails only if launching, drawing or writing throws.
 */
package com.branerel.eurostickers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a launcher would (README: mvn -B test -Dtest=StartApp)
 * and writes what its window shows to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity of the package is taken; get(0) throws if the manifest
        // declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // Runs the tasks posted during launch, such as layout, so the decor view has a size before
        // it is drawn.
        ShadowLooper.idleMainLooper();

        View window = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The target folder is resolved against the working directory and must already exist, or
        // opening the stream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screenshot.png"))) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activityClass.getName() + "; screenshot: target/screenshot.png");
    }
}
