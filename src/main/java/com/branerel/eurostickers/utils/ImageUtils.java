/*
 * Static helpers, each of which starts one system or UCrop screen or writes a bitmap. Results
 * return to the calling activity's onActivityResult or onRequestPermissionsResult under the codes
 * in the class comment. The permission helpers either request the permission or go straight on to
 * the pick or the capture, so the caller has to carry the flow on in its permission callback.
 * Saving and sharing both pass a bitmap, such as one from loadBitmapFromView, through writeImage,
 * then hand the PNG's file uri to a viewer or to a share chooser.
 */
package com.branerel.eurostickers.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picking, capturing, cropping, saving and sharing of images. Request codes: 10 storage
 * permission, 11 camera permission, 7 camera capture, and UCrop's 69 for the crop.
 */
public class ImageUtils
{

    public static void requestGalleryPermissions(Activity activity, int requestCode)
    {
        // Without the permission, MainActivity.onRequestPermissionsResult opens the gallery once
        // it is granted (code 10).
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            // The request code is fixed at 10 here, so the caller's requestCode only reaches a
            // pick made in the else branch; a pick started later from the permission callback uses
            // whatever code that callback picks.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
        }
        else
        {
            selectImageFromGallery(activity, requestCode);
        }
    }

    public static void selectImageFromGallery(Activity activity, int requestCode)
    {
        // The chosen image comes back as the data uri of the result under requestCode.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static void requestUseCameraPermission(Activity activity)
    {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
        {
            // Only the request is made here; the capture has to be started from
            // onRequestPermissionsResult once code 11 is granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 11);
        }
        else
        {
            captureImage(activity);
        }
    }

    public static void captureImage(Activity activity)
    {
        // No EXTRA_OUTPUT uri is given, so whatever image the camera app returns comes back in its
        // reply intent.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 7);
    }

    /**
     * Square crop into the app's cache, at most size x size; the result comes back under 69.
     */
    public static void beginCrop(Uri source, Activity activity, int size)
    {
        // The output name is fixed, so each crop overwrites the previous cropped.jpg; read a
        // result before the next crop starts.
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "cropped.jpg"));
        UCrop.of(source, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(size, size)
                .start(activity);
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the file at the uri; a file without one,
     * or one that cannot be read, leaves it unchanged.
     */
    public static Bitmap setImageRotation(Bitmap bitmap, Uri uri)
    {
        int degrees;
        try
        {
            // The uri's path is opened as a plain file; a path that cannot be opened throws
            // IOException, which counts as 0 degrees.
            int orientation = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations turn the image; mirrored or transposed orientations
            // fall through to 0 and are left as they are.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 :
                    orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 :
                            orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        }
        catch (IOException e)
        {
            degrees = 0;
        }
        if (degrees == 0)
        {
            // The caller gets back the same instance it passed in, so it cannot assume it owns a
            // new bitmap.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A turn of 90 or 270 degrees swaps the sides: for example, a 40x30 bitmap comes back as
        // 30x40.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap loadBitmapFromView(View view)
    {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Only this view and its children are drawn, not anything that lies above it on screen.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveAndView(Activity activity, Bitmap bitmap)
    {
        // The millisecond timestamp gives each save a file of its own, so earlier saves stay in
        // the folder.
        File file = writeImage(activity, bitmap, "copa_sticker_" + System.currentTimeMillis() + ".png");
        // No viewer starts when the write failed.
        if (file != null)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            activity.startActivity(intent);
        }
    }

    public static void shareImage(Activity activity, Bitmap bitmap)
    {
        // The name is fixed, so each share overwrites the file of the previous share.
        File file = writeImage(activity, bitmap, "copa_sticker_share.png");
        if (file != null)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's pictures folder; null when that fails.
     */
    private static File writeImage(Activity activity, Bitmap bitmap, String name)
    {
        // The app's own pictures folder on external storage.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless and ignores the quality value, so 100 only matters if the format
            // changes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        }
        catch (IOException e)
        {
            // The failure is only printed; callers get null and skip viewing or sharing.
            e.printStackTrace();
            return null;
        }
    }
}
