/*
 * Drives MainActivity's image flows from start to end under Robolectric with native graphics.
 * Permissions are granted or denied by calling onRequestPermissionsResult directly, system screens
 * are answered through AppTestSupport.answer with PNGs written on the fly, and the tests check the
 * resulting image views, dialogs and toasts. The codes follow ImageUtils (10 storage, 11 camera, 7
 * capture, 69 crop), plus 5 and 6 for the gallery picks of the user image and the sticker.
 * MainActivity's image views are read as static fields, and tearDown resets the shared singletons
 * after each test.
 */
package com.branerel.eurostickers.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.branerel.eurostickers.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.branerel.eurostickers.activity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFlowTest {
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    @After
    public void tearDown() throws Exception {
        // The image loader and the hashtag manager live for the whole process; without this reset
        // the next test would reuse this test's instances.
        reset();
    }

    private static void grant(MainActivity activity, int requestCode, String permission) {
        // Checks that the activity asked for exactly this one permission under the expected code
        // before granting it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // Robolectric does not deliver a permission result on its own, so the test hands it over
        // as the system would after the user agreed.
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** MediaStore's bitmap is Robolectric's blank one: the crop result shows as an image, not its pixels. */
    private static boolean hasImage(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    @Test
    public void galleryImageIsCroppedSquareOntoTheUserImage() throws Exception {
        MainActivity activity = startMain();
        activity.userFloatingActionMenu.performClick();
        clickOption("Select from Gallery");
        // The first tap only requests storage; the gallery pick under 5 is started from the
        // permission callback.
        grant(activity, 10, STORAGE);

        Intent pick = answer(activity, 5, new Intent().setData(writePng("picked.png", 40, Color.GRAY)));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick must start UCrop at once; peek leaves that start queued for the crop
        // answer further down.
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0f);
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0f);
        // The maximum width of the result equals the canvas height, which is the size passed to
        // ImageUtils.beginCrop.
        assertEquals(activity.canvasHeight, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        // The real crop screen is started with the same intent to show that it can open the picked
        // file.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ImageView cropView = (ImageView) cropScreen.findViewById(R.id.image_view_crop);
        // waitFor ends on either a loaded drawable or a finishing screen, and the next assertion
        // lets only the first pass.
        waitFor(() -> cropView.getDrawable() != null || cropScreen.isFinishing());
        assertFalse(cropScreen.isFinishing());
        // The crop is answered with a blue 60 px PNG written by the test, not with the crop
        // screen's own output.
        answer(activity, 69, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, writePng("out.png", 60, Color.BLUE)));
        assertTrue(hasImage(MainActivity.personImageView));
        // Once the user image is set, the instruction text is empty.
        assertEquals("", activity.instructionView.getText().toString());
    }

    @Test
    public void deniedPermissionsStopTheGalleryAndTheCamera() {
        MainActivity activity = startMain();
        activity.userSelectImageFromGallery();
        // Without a grant, the gallery call only requests storage under 10.
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(10, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cannot proceed until you provide permissions.", ShadowToast.getTextOfLatestToast());
        // A camera denial under 11 is also answered by a toast, making two in all.
        activity.onRequestPermissionsResult(11, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, ShadowToast.shownToastCount());
        // The permission request itself is recorded as an activity started for result under 10,
        // and nothing follows it, so neither denial opened the gallery or the camera.
        assertEquals(10, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cameraAsksOnceNeverAgainThenCapturesAndCrops() throws Exception {
        MainActivity activity = startMain();
        activity.userFloatingActionMenu.performClick();
        clickOption("Capture using camera");
        // The first capture asks whether to use the default camera app; the end of this test shows
        // that the negative answer is remembered.
        assertEquals("Use Default Camera App", dialogTitle());
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        grant(activity, 11, CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent capture = answer(activity, 7, new Intent().setData(writePng("photo.png", 40, Color.GRAY)));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        answer(activity, 69, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, writePng("out.png", 60, Color.GREEN)));
        assertTrue(hasImage(MainActivity.personImageView));

        // The old dialogs are cleared so that any new one would show up as the latest.
        ShadowDialog.reset();
        activity.userCaptureImage();
        // No dialog appears this time, and since the camera permission is already held the capture
        // starts directly under 7.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void okOnTheCameraDialogAsksAgainNextTime() {
        MainActivity activity = startMain();
        activity.userCaptureImage();
        // OK goes on to request the camera permission under 11 but is not remembered, so the
        // dialog shows again on the next capture.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(11, shadowOf(activity).getLastRequestedPermission().requestCode);
        ShadowDialog.reset();
        activity.userCaptureImage();
        assertEquals("Use Default Camera App", dialogTitle());
    }

    @Test
    public void captureWithoutUriOrStoragePermissionGoesToTheGallery() throws Exception {
        MainActivity activity = startMain();
        // Camera is granted but storage is not, so the fallback below has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        activity.userCaptureImage();
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // The capture is answered with an intent that carries no data uri.
        answer(activity, 7, new Intent());
        // With no image from the camera, the flow asks for storage under 10 and, once it is
        // granted, opens the gallery pick under 5.
        grant(activity, 10, STORAGE);
        assertEquals(5, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Second round: storage is held now, so an empty capture result opens the gallery pick
        // directly and the latest toast tells the user to pick the captured image there.
        activity.userCaptureImage();
        clickButton(AlertDialog.BUTTON_POSITIVE);
        answer(activity, 7, new Intent());
        assertEquals(Intent.ACTION_PICK, answer(activity, 5, new Intent().setData(writePng("p.png", 9, Color.GRAY))).getAction());
        assertEquals("Select Your captured image from gallery.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryStickerIsCroppedAndStretchedOntoTheFlag() throws Exception {
        MainActivity activity = startMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A sticker picked from the gallery uses code 6, which keeps its crop apart from the user
        // image's code 5.
        activity.selectFlagFromGallery();
        pickAndCrop(activity, 6, Color.RED);
        assertTrue(hasImage(MainActivity.flagImageView));
        // FIT_XY stretches the square crop over the whole bounds of the flag view.
        assertEquals(ImageView.ScaleType.FIT_XY, MainActivity.flagImageView.getScaleType());
        // The user image stays empty, so the crop did not land there.
        assertNull(MainActivity.personImageView.getDrawable());
        assertTrue(activity.isFlagSelected);
    }

    @Test
    public void cameraCropLandsOnTheUserImageAfterAListSticker() throws Exception {
        MainActivity activity = startMain();
        selectFlag(activity, "Chile", "icon", Color.RED);
        // A list sticker leaves imageSelectionCode at 6, the sticker gallery code; the camera crop
        // below must still reach the user image.
        assertEquals(6, MainActivity.imageSelectionCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, STORAGE);
        activity.userCaptureImage();
        clickButton(AlertDialog.BUTTON_POSITIVE);
        answer(activity, 7, new Intent().setData(writePng("photo.png", 40, Color.GRAY)));
        answer(activity, 69, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, writePng("out.png", 60, Color.BLUE)));
        assertTrue(hasImage(MainActivity.personImageView));
        // The flag view stays empty, so the camera crop did not land on the sticker side.
        assertNull(MainActivity.flagImageView.getDrawable());
    }

    @Test
    public void cropStickerDependsOnWhereTheStickerCameFrom() throws Exception {
        MainActivity activity = startMain();
        activity.cropFlagImage();
        // With no sticker chosen, cropping only shows a toast.
        assertEquals("No sticker selected.", ShadowToast.getTextOfLatestToast());

        selectFlag(activity, "Peru", "icon", Color.RED);
        // The list sticker's image loads in the background, so the test waits until stickerView
        // shows it.
        waitFor(() -> MainActivity.stickerView.getDrawable() != null);
        activity.cropFlagImage();
        // An icon sticker goes straight to UCrop without a dialog.
        assertEquals(UCropActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        selectFlag(activity, "Peru", "stickerframe", Color.RED);
        // A sticker of type stickerframe loads into flagImageView instead of stickerView.
        waitFor(() -> MainActivity.flagImageView.getDrawable() != null);
        activity.cropFlagImage();
        // Frame stickers show a warning first, and its positive button goes on to the crop under
        // 69.
        assertEquals("Warning!", dialogTitle());
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(69, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.selectFlagFromGallery();
        pickAndCrop(activity, 6, Color.RED);
        activity.cropFlagImage();
        // A sticker that already came from the gallery is not cropped again; a Feature
        // Restriction! dialog appears instead.
        assertEquals("Feature Restriction!", dialogTitle());
    }
}
