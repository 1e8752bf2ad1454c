package com.branerel.eurostickers.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of every screen. Once the content view is set it runs the hooks in this order: views are
 * looked up first, then the app bar and the values that the views get, and the listeners last.
 */
public class BasicAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader must be initialised before any screen loads an image or reads its cache.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        setAppBar();
        initValues();
        initValuesInViews();
        setOnViewClickListener();
    }

    public void initViews() {
    }

    public void setAppBar() {
    }

    public void initValues() {
    }

    public void initValuesInViews() {
    }

    public void setOnViewClickListener() {
    }
}
