/*
 * Supplies the eight tabs of a ViewPager, each a fresh fragment for one sticker style with a
 * matching title. getItem and getPageTitle map positions 0 to 7 in the same order, so a new tab
 * needs an entry in both and a matching change to getCount. The most recently built adapter is
 * kept in a static field for lookup through getInstance.
 */
package com.branerel.eurostickers.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.branerel.eurostickers.fragment.FragmentFluterringFlag;
import com.branerel.eurostickers.fragment.FragmentFootBallWithPatch;
import com.branerel.eurostickers.fragment.FragmentFootballGrassFlag;
import com.branerel.eurostickers.fragment.FragmentFootballWithFlagIcon;
import com.branerel.eurostickers.fragment.FragmentFootballWithWavingFlag;
import com.branerel.eurostickers.fragment.FragmentFrameFlag;
import com.branerel.eurostickers.fragment.FragmentFullFootBallIcon;
import com.branerel.eurostickers.fragment.FragmentWavyFlag;

public class FlagsViewPagerAdapter extends FragmentStatePagerAdapter {
    private static FlagsViewPagerAdapter instance = null;
    private final String TAG = "FlagsViewPagerAdapter";
    private FragmentManager fragMan = null;
    public FlagsViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragMan = fm;
        // Each construction overwrites the stored instance, so getInstance returns the latest
        // adapter, or null before the first is built.
        instance = this;
    }
    @Override
    public Fragment getItem(int position) {
        // Positions 0 through 6 pick their own fragment; any other value, here only 7, falls
        // through to FragmentWavyFlag. A new fragment is built on every call, and the state
        // adapter keeps or restores it itself.
        return position == 0 ? new FragmentFullFootBallIcon() :
                position == 1 ? new FragmentFootballGrassFlag() :
                        position == 2 ? new FragmentFootBallWithPatch() :
                                position == 3 ? new FragmentFootballWithWavingFlag() :
                                        position == 4 ? new FragmentFootballWithFlagIcon() :
                                                position == 5 ? new FragmentFluterringFlag() :
                                                        position == 6 ? new FragmentFrameFlag() :
                                                                new FragmentWavyFlag();
    }
    public static FlagsViewPagerAdapter getInstance(){
        return instance;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop every page and call getItem again instead
        // of keeping the existing fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow getItem's order; position 7, or any unmatched index, gets "Full Wavy".
        return position == 0 ? "Football Icon" :
                position == 1 ? "Football in Grass" :
                        position == 2 ? "Patch on Football" :
                                position == 3 ? "Football and Flag" :
                                        position == 4 ? "Football and flag icon" :
                                                position == 5 ? "Fluttering Flag" :
                                                        position == 6 ? "Flag Frames" :
                                                                "Full Wavy";
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled by getItem and getPageTitle.
        return 8;
    }
}
