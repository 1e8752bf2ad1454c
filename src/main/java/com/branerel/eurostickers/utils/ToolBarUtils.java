/*
 * Slides a Toolbar off-screen downwards and then marks it GONE, or makes it visible and slides it
 * back to its resting position. Both methods animate translationY on the same view, so the most
 * recent call decides where the toolbar ends up.
 */
package com.branerel.eurostickers.utils;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class ToolBarUtils
{
    public static void hideToolBar(Toolbar toolbar)
    {
        // The height is read when the call runs, so a toolbar that has not been laid out yet
        // (height 0) moves only 16 px. A 56 px toolbar moves 72 px downwards, since a positive
        // translationY points down.
        int toolBarDist = toolbar.getHeight() + 16;
        // Set gone only once the slide-out has ended; a showToolBar meanwhile cancels it.
        toolbar.animate()
                .translationY(toolBarDist)
                .setInterpolator(new AccelerateInterpolator(2))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setVisibility(View.GONE);
                    }
                })
                .start();

    }

    public static void showToolBar(Toolbar toolbar)
    {
        // Visibility is restored before animating, because a completed hide leaves the view GONE
        // and the slide-in would otherwise not be seen.
        toolbar.setVisibility(View.VISIBLE);

        toolbar.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2))
                .start();

    }
}
