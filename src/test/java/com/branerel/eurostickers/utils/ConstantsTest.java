/*
 * Checks that every flag list in Constants mirrors the wavy list: the same sixteen names in the
 * same order, URLs that differ only in one path segment, and one type per list. The badge list
 * keeps the names and uses the type icon_badge.
 */
package com.branerel.eurostickers.utils;

import com.branerel.eurostickers.model.Flag;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ConstantsTest {

    /**
     * Each URL must equal the wavy URL with "/waving_flag/" replaced by "/" + segment + "/".
     * Comparing the wavy list with itself under "waving_flag" checks only its size and type.
     */
    private static void assertRewritten(List<Flag> list, String segment, String type) {
        List<Flag> wavy = Constants.getWavyFlags();
        assertEquals(16, list.size());
        for (int i = 0; i < 16; i++) {
            assertEquals(wavy.get(i).getName(), list.get(i).getName());
            assertEquals(wavy.get(i).getUrl().replace("/waving_flag/", "/" + segment + "/"), list.get(i).getUrl());
            assertEquals(type, list.get(i).getType());
        }
    }

    @Test
    public void everyListHasTheSixteenCountriesWithItsSegmentAndType() {
        assertRewritten(Constants.getWavyFlags(), "waving_flag", "icon");
        assertRewritten(Constants.getFullFootBallFlag(), "football_icon", "icon");
        assertRewritten(Constants.getFootballWithWavingFlag(), "football_with_waving_flag", "icon");
        assertRewritten(Constants.getFootballWithFlagIcon(), "football_with_flag", "icon");
        assertRewritten(Constants.getPatchFootBallFlag(), "football_icon_additional", "icon");
        assertRewritten(Constants.getFlutteringFlags(), "fluttering_flag", "icon");
        assertRewritten(Constants.getFrameFlags(), "flag_frame", "stickerframe");
        assertRewritten(Constants.getFootballInGrassFlags(), "football_in_grass", "grassframe");
        // Index 12 is Peru; with the football_icon segment, this pins one full URL exactly.
        assertEquals("http://img.freeflagicons.com/thumb/football_icon/peru/peru_640.png", Constants.getFullFootBallFlag().get(12).getUrl());
    }

    @Test
    public void badgesFollowTheSameNamesInOrder() {
        List<Flag> badges = Constants.getBadge();
        assertEquals(16, badges.size());
        for (int i = 0; i < 16; i++) {
            assertEquals(Constants.getWavyFlags().get(i).getName(), badges.get(i).getName());
            assertEquals("icon_badge", badges.get(i).getType());
        }
    }
}
