/*
 * Drives the flag and sticker flow between MainActivity and SelectFlagsActivity under Robolectric.
 * Covered are the tabs and their country pages, search filtering, returning a chosen flag,
 * removing a sticker, which view each flag type loads into, and loading a flag from a typed link.
 * openList starts the list from the main screen's flag menu and builds SelectFlagsActivity from
 * the very intent that menu started. page switches the pager and reaches into the fragment for its
 * RecyclerView. A chosen flag is handed back to MainActivity through answer with request code 3,
 * the same code the flag menu uses when it opens the list.
 */
package com.branerel.eurostickers.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerel.eurostickers.R;
import com.branerel.eurostickers.model.Flag;
import com.branerel.eurostickers.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.branerel.eurostickers.activity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /**
     * peekNextStartedActivityForResult leaves the request queued, so a later check can still see
     * it.
     */
    private static SelectFlagsActivity openList(MainActivity main) {
        main.flagFloatingActionMenu.performClick();
        Intent list = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(SelectFlagsActivity.class.getName(), list.getComponent().getClassName());
        SelectFlagsActivity activity = Robolectric.buildActivity(SelectFlagsActivity.class, list).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView page(SelectFlagsActivity activity, int position) {
        // Switching without smooth scrolling, followed by idle, lets the page's fragment and rows
        // be built before they are read.
        activity.viewPager.setCurrentItem(position, false);
        idle();
        // instantiateItem is used here to get the fragment for that position. The cast assumes a
        // support Fragment whose view holds recycler_view.
        Object fragment = activity.viewPagerAdapter.instantiateItem(activity.viewPager, position);
        return (RecyclerView) ((android.support.v4.app.Fragment) fragment).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void tappedCountryComesBackAsStickerWithHashtag() {
        MainActivity main = startMain();
        SelectFlagsActivity list = openList(main);
        // The first row of the first tab is Argentina. Tapping it finishes the list with RESULT_OK
        // and the Flag under the "flag" extra.
        page(list, 0).getChildAt(0).findViewById(R.id.parent).performClick();
        assertTrue(list.isFinishing());
        assertEquals(SelectFlagsActivity.RESULT_OK, shadowOf(list).getResultCode());
        Flag flag = (Flag) shadowOf(list).getResultIntent().getSerializableExtra("flag");
        assertEquals("Argentina", flag.getName());

        // Feeding that result back sets the selected flag, builds the hashtag as "#iSupport" plus
        // the country name, and prompts for the user's picture.
        answer(main, 3, shadowOf(list).getResultIntent());
        assertEquals(flag.getUrl(), main.selectedFlag.getUrl());
        assertEquals("#iSupportArgentina", hashtagText(main));
        assertEquals("Select Your image too.", main.instructionView.getText().toString());
        assertTrue(main.isFlagSelected);
    }

    private static String hashtagText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.hashtagtext)).getText().toString();
    }

    @Test
    public void eightTabsOfSixteenCountriesWithThumbnailsRequested() {
        SelectFlagsActivity list = openList(startMain());
        assertEquals(8, list.tabLayout.getTabCount());
        List<List<Flag>> lists = new ArrayList<>();
        lists.add(Constants.getFullFootBallFlag());
        lists.add(Constants.getFootballInGrassFlags());
        lists.add(Constants.getPatchFootBallFlag());
        lists.add(Constants.getFootballWithWavingFlag());
        lists.add(Constants.getFootballWithFlagIcon());
        lists.add(Constants.getFlutteringFlags());
        lists.add(Constants.getFrameFlags());
        lists.add(Constants.getWavyFlags());
        for (int i = 0; i < 8; i++) {
            // Tab titles must match the adapter's titles, in the same order as the lists built
            // above.
            assertEquals(list.viewPagerAdapter.getPageTitle(i), list.tabLayout.getTabAt(i).getText());
            RecyclerView page = page(list, i);
            assertEquals(16, page.getAdapter().getItemCount());
            View first = page.getChildAt(0);
            assertEquals("Argentina", ((TextView) first.findViewById(R.id.country_name)).getText().toString());
            // The thumbnail URL swaps every "640" in the full-size URL for "256"; for example,
            // ".../peru/peru_640.png" becomes ".../peru/peru_256.png". Only the prefix must match
            // what the image loader requested.
            String thumbnail = lists.get(i).get(0).getUrl().replace("640", "256");
            assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) first.findViewById(R.id.icon)).startsWith(thumbnail));
        }
    }

    @Test
    public void searchFieldKeepsMatchingNamesAndEmptyRestoresAll() {
        SelectFlagsActivity list = openList(startMain());
        RecyclerView page = page(list, 0);
        EditText search = (EditText) ((View) page.getParent()).findViewById(R.id.search_field);
        // The upper-case query matches names that contain "an" in any case. The expected list is
        // built from the wavy list, whose names and order the other lists share.
        search.setText("AN");
        List<String> expected = new ArrayList<>();
        for (Flag flag : Constants.getWavyFlags()) {
            if (flag.getName().toLowerCase().contains("an")) {
                expected.add(flag.getName());
            }
        }
        idle();
        assertEquals(expected.size(), page.getAdapter().getItemCount());
        // This checks the expected list itself: Panama contains "an" and Peru does not.
        assertTrue(expected.contains("Panama") && !expected.contains("Peru"));
        // Filtering keeps the original order, so the first visible row is the first expected
        // match.
        assertEquals(expected.get(0), ((TextView) page.getChildAt(0).findViewById(R.id.country_name)).getText().toString());
        search.setText("");
        assertEquals(16, page.getAdapter().getItemCount());
    }

    @Test
    public void removeStickerClearsBothViewsAndTheMenuOpensTheListAgain() throws Exception {
        MainActivity main = startMain();
        selectFlag(main, "Peru", "icon", Color.RED);
        // The sticker is loaded asynchronously, so the test waits for a drawable before removing
        // it.
        waitFor(() -> MainActivity.stickerView.getDrawable() != null);
        main.flagFloatingActionMenu.performClick();
        clickOption("Remove Sticker");
        assertEquals("Sticker removed.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFlagSelected);
        // Removal leaves a BitmapDrawable with a null bitmap rather than clearing the drawable.
        assertNull(((android.graphics.drawable.BitmapDrawable) MainActivity.stickerView.getDrawable()).getBitmap());

        // The latest dialog is cleared so the next check can tell whether the menu shows a dialog
        // at all.
        ShadowDialog.reset();
        main.flagFloatingActionMenu.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // With no flag selected, the flag menu skips its options and starts the list straight away
        // with request code 3.
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void frameTypesLoadIntoTheFlagViewOthersIntoTheSticker() throws Exception {
        MainActivity main = startMain();
        // A grassframe flag fills the frame view scaled FIT_END at full opacity and leaves the
        // sticker empty.
        selectFlag(main, "Peru", "grassframe", Color.RED);
        waitFor(() -> MainActivity.flagImageView.getDrawable() != null);
        assertEquals(Color.RED, centerColor(MainActivity.flagImageView));
        assertEquals(ImageView.ScaleType.FIT_END, MainActivity.flagImageView.getScaleType());
        assertEquals(1f, MainActivity.flagImageView.getAlpha(), 0f);
        assertNull(MainActivity.stickerView.getDrawable());

        // A stickerframe flag also goes into the frame view, but scaled FIT_XY and at 0.8 alpha.
        selectFlag(main, "Chile", "stickerframe", Color.GREEN);
        waitFor(() -> MainActivity.flagImageView.getDrawable() != null);
        assertEquals(Color.GREEN, centerColor(MainActivity.flagImageView));
        assertEquals(ImageView.ScaleType.FIT_XY, MainActivity.flagImageView.getScaleType());
        assertEquals(0.8f, MainActivity.flagImageView.getAlpha(), 0.001f);

        // An icon flag goes into the sticker view and clears the frame view.
        selectFlag(main, "Brazil", "icon", Color.BLUE);
        waitFor(() -> MainActivity.stickerView.getDrawable() != null);
        assertEquals(Color.BLUE, centerColor(MainActivity.stickerView));
        assertNull(MainActivity.flagImageView.getDrawable());
        assertEquals(6, MainActivity.imageSelectionCode);
    }

    @Test
    public void linkToolbarLoadsPngLinksAndRejectsOthers() throws Exception {
        MainActivity main = startMain();
        main.selectFlagImageFromLink();
        assertEquals(View.VISIBLE, main.toolbarURL.getVisibility());
        assertEquals(View.GONE, main.mAdView.getVisibility());
        String link = writePng("link.png", 30, Color.RED).toString();
        // The link is a URI to a PNG file that the test has just written, and the search action on
        // the keyboard submits it.
        main.searchFlagView.setText(link);
        main.searchFlagView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(View.GONE, main.toolbarURL.getVisibility());
        waitFor(() -> MainActivity.flagImageView.getDrawable() != null);
        assertEquals(Color.RED, centerColor(MainActivity.flagImageView));
        assertEquals(link, main.linkOfTheFlag);
        assertEquals("Select Your image as well.", main.instructionView.getText().toString());

        main.selectFlagImageFromLink();
        main.searchFlagView.setText("");
        // While the link toolbar is open, the opacity button also submits the link, which is why
        // it is clicked here.
        main.opacityImageView.performClick();
        assertEquals("Empty link.", ShadowToast.getTextOfLatestToast());
        assertEquals("Try another link.", main.instructionView.getText().toString());
        settle();
        // An empty link is rejected and the toolbar still closes.
        assertEquals(View.GONE, main.toolbarURL.getVisibility());

        main.selectFlagImageFromLink();
        // A link that does not end in a PNG is refused, and the previously accepted link stays
        // stored.
        main.searchFlagView.setText("file:///flag.gif");
        main.opacityImageView.performClick();
        assertEquals("Wrong link.", ShadowToast.getTextOfLatestToast());
        assertEquals(link, main.linkOfTheFlag);

        main.selectFlagImageFromLink();
        main.searchFlagView.setText(writePng("done.png", 30, Color.BLUE).toString());
        main.opacityImageView.performClick();
        // The red flag from the first link is still shown, so the wait only ends once the centre
        // pixel has turned blue.
        waitFor(() -> MainActivity.flagImageView.getDrawable() != null && centerColor(MainActivity.flagImageView) == Color.BLUE);
    }
}
