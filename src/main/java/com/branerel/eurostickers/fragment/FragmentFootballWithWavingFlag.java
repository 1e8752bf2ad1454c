/*
 * Supplies Constants.getFootballWithWavingFlag() as the list of one FlagListFragment page; search
 * and taps come from the base class.
 */
package com.branerel.eurostickers.fragment;

import com.branerel.eurostickers.model.Flag;
import com.branerel.eurostickers.utils.Constants;

import java.util.ArrayList;

public class FragmentFootballWithWavingFlag extends FlagListFragment {
    @Override
    protected ArrayList<Flag> getFlags() {
        return Constants.getFootballWithWavingFlag();
    }
}
