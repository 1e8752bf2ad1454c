/*
 * Starts asynchronous image loads into an ImageView through the Universal Image Loader singleton,
 * with disk caching on and memory caching off. loadImage only hides a progress bar once a load
 * completes or fails. loadFlagFromUrl first checks the URL's extension, reports bad input through
 * Toasts, shows a GIF view while the load runs, and after success tints an overlay with a colour
 * taken from the image. The static imageLoader and options fields are shared by both methods and
 * rebuilt on each call, and the singleton must already be initialised when either method runs.
 */
package com.branerel.eurostickers.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class ImageLoaderUtils
{

    public static ArrayList<String> listOfColors = new ArrayList<>();
    /**
     * Reassigned to the same singleton on every load, so it only holds the most recent reference.
     */
    private static ImageLoader imageLoader;
    private static DisplayImageOptions options;



    /**
     * A null URL clears the view and leaves the progress bar as it is. Otherwise the call returns
     * at once and the listener runs later.
     */
    public static void loadImage(String url, ImageView view, final ProgressBar loader)
    {
        if (url == null)
        {
            view.setImageResource(0);
        }
        else
        {
            //Initialize the image loader
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.handleSlowNetwork(true);

            // The progress bar is hidden on completion or failure; the start and cancel callbacks
            // do nothing.
            imageLoader.displayImage(url, view, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loader.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loader.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }


    }


    /**
     * Returns true once a load has been requested for a URL that passes the extension check, not
     * once the image has arrived. The check is a case-insensitive substring match, so a URL ending
     * in "Flag.PNG" passes and one ending in "flag.gif" gets a "Wrong link." Toast and false.
     */
    public static boolean loadFlagFromUrl(String url, ImageView view, final Activity activity, final GifImageView gifImageView, final RelativeLayout hashtagOverLay, final TextView hashTagView)
    {
        boolean isCorrectUrl = false;

        if (url == null)
        {
            // A null URL clears the image without a Toast and returns false.
            view.setImageResource(0);
        }
        else if (url.isEmpty())
        {
            Toast.makeText(activity, "Empty link.",Toast.LENGTH_LONG).show();
        }
        else if (url.toLowerCase().contains(".png") || url.toLowerCase().contains(".jpg") || url.toLowerCase().contains(".jpeg"))
        {
            //Initialize the image loader
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.handleSlowNetwork(true);

            // Set before displayImage because true only means the load was accepted, whatever its
            // outcome.
            isCorrectUrl = true;
            imageLoader.displayImage(url, view, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {

                    // The GIF view acts as a busy indicator; it is hidden again in both the
                    // failure and completion callbacks.
                    gifImageView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    // Every failure reason produces the same "Poor Internet." message.
                    Toast.makeText(activity,"Poor Internet.",Toast.LENGTH_LONG).show();
                    gifImageView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // Palette reads the bitmap's pixels, so a null or recycled bitmap skips the
                    // tint and leaves the overlay colour unchanged.
                    if (loadedImage != null && loadedImage.isRecycled() == false)
                    {

                        // generate runs asynchronously, so the overlay colour changes after the
                        // GIF view has already been hidden below.
                        Palette.from(loadedImage).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                // With no vibrant swatch the default 0 is used, and the overlay
                                // becomes translucent black (0x99000000).
                                int vibrantColor = palette.getVibrantColor(0);

                                // The mask keeps only the RGB bits and forces alpha to 0x99
                                // (153/255). For example, a vibrant colour of 0xFF3366CC becomes
                                // 0x993366CC.
                                hashtagOverLay.setBackgroundColor(0x99000000 | (0xFFFFFF & vibrantColor)); // 60% opacity
                            }
                        });

                    }

                    // The busy indicator is hidden even when the bitmap was unusable.
                    gifImageView.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        else
        {
            Toast.makeText(activity, "Wrong link.",Toast.LENGTH_LONG).show();
        }

        return isCorrectUrl;
    }



}
