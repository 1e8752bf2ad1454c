package com.branerel.eurostickers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.branerel.eurostickers.R;
import com.branerel.eurostickers.adapter.FlagsViewPagerAdapter;
import com.branerel.eurostickers.adapter.FlatFlagsListAdapter;
import com.branerel.eurostickers.model.Flag;

/**
 * Hosts the flag picker; a tapped flag is handed back to the caller as this activity's result.
 */
public class SelectFlagsActivity extends BasicAppCompatActivity implements FlatFlagsListAdapter.OnItemClickListener{
    private static final String TAG = "SelectFlagsActivity";
    private static SelectFlagsActivity instance = null;
    Toolbar toolbar;
    FlagsViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_flags);
        // Holds the live activity; getInstance returns null until onCreate has run and again
        // once it is destroyed.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    public static SelectFlagsActivity getInstance(){
        return instance;
    }


    @Override
    public void initViews() {
        Log.v(TAG, "initViews()");
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
    }

    @Override
    public void initValues() {
        Log.v(TAG, "initValues");
    }

    @Override
    public void setOnViewClickListener() {
        super.setOnViewClickListener();
    }

    @Override
    public void initValuesInViews() {
        super.initValuesInViews();
        // Uses viewPager and tabLayout, so initViews must have run before this.
        viewPagerAdapter = new FlagsViewPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(viewPagerAdapter);
        // Must follow setAdapter: the tabs are built from the adapter's page titles, one per page.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setAppBar() {
        super.setAppBar();
        // toolbar is found in initViews, so that must run first here too.
        toolbar.setTitle("Select Sticker");
        setSupportActionBar(toolbar);
    }

    @Override
    public void onItemClick(Flag flag) {
        finishWithResult(flag);
    }
    /**
     * Returns the chosen flag under the "flag" key with RESULT_OK; the caller must read it back
     * with that same key.
     */
    private void finishWithResult(Flag flag){
        //put the whole object in the bundle
        Bundle conData = new Bundle();
        //add the flag that was selected
        conData.putSerializable("flag", flag);
        Intent intent = new Intent();
        //give the intent the data
        intent.putExtras(conData);
        //Everything is good so set the result to Activity.RESULT_OK and include the intent
        this.setResult(Activity.RESULT_OK, intent);
        //close the activity and return to the original one
        finish();
    }
}
