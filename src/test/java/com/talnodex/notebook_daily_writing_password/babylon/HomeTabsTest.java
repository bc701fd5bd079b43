/*
 * Checks what the home screen shows on its Home and Notes tabs, what its buttons open, what Back
 * does, and that screens holding ad views still open. shown reads the fragment now in main_frame,
 * and emptyView reads the visibility of the not_found_data view, so assertions can tell which tab
 * is up and whether its list counts as empty. Notes are written through AppRun, and the screen is
 * then made to load them either by its refresh button or by leaving the tab and coming back.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's Home and Notes tabs, leaving home, and the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private static Fragment shown(homescreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static int emptyView(Activity screen) {
        return screen.findViewById(R.id.not_found_data).getVisibility();
    }

    @Test
    public void homeTabListsLiveFavouritesAndOpensNewNoteAndSearch() {
        homescreen home = AppRun.home();
        assertTrue(shown(home) instanceof dashboardFragment);
        // With no notes yet, the Home tab starts with its empty view shown and no cards.
        assertEquals(View.VISIBLE, emptyView(home));
        assertEquals(Arrays.asList(), AppRun.texts(home.findViewById(R.id.note_view), R.id.note_title));

        int work = AppRun.folder("Work");
        AppRun.note("old favourite", "", -1, 1, 0, 1);
        AppRun.note("plain", "", -1, 0, 0, 1);
        AppRun.note("trashed favourite", "", -1, 1, 0, 0);
        AppRun.note("new favourite", "", work, 1, 0, 1);
        // The refresh reloads the list without a tab change; the toast shows which tab's handler
        // ran.
        home.findViewById(R.id.btnRefresh).performClick();
        assertEquals(home.getString(R.string.text_refresh_fav), ShadowToast.getTextOfLatestToast());
        // Home lists live favourites only, newest first: plain is not a favourite and the trashed
        // favourite is left out.
        assertEquals(Arrays.asList("new favourite", "old favourite"), AppRun.texts(home.findViewById(R.id.note_view), R.id.note_title));

        AppRun.tab(home, R.id.nav_notes);
        AppRun.tab(home, R.id.nav_home);
        // After the tab is left and shown again, the empty view is hidden because live favourites
        // now exist.
        assertEquals(View.GONE, emptyView(home));
        assertEquals(Arrays.asList("new favourite", "old favourite"), AppRun.texts(home.findViewById(R.id.note_view), R.id.note_title));
        // The first card is new favourite, and its folder label names its folder.
        assertEquals("Work", AppRun.texts(home.findViewById(R.id.note_view), R.id.lblFolder).get(0));

        home.findViewById(R.id.btnCreateNote).performClick();
        AppRun.next(home, createNote.class);
        home.findViewById(R.id.btnSearch).performClick();
        AppRun.next(home, search.class);
    }

    @Test
    public void notesTabListsEveryLiveNoteAndOpensNewNoteAndSearch() {
        homescreen home = AppRun.home();
        AppRun.tab(home, R.id.nav_notes);
        assertTrue(shown(home) instanceof notesFragment);
        assertEquals(View.VISIBLE, emptyView(home));
        assertEquals(Arrays.asList(), AppRun.texts(home.findViewById(R.id.item_view), R.id.note_title));

        AppRun.note("first", "", -1, 0, 0, 1);
        AppRun.note("in the trash", "", -1, 0, 0, 0);
        AppRun.note("favourite", "", -1, 1, 0, 1);
        home.findViewById(R.id.btnRefresh).performClick();
        assertEquals(home.getString(R.string.msg_refresh), ShadowToast.getTextOfLatestToast());
        // The Notes tab lists every live note newest first, favourite or not, and leaves out the
        // trashed one.
        assertEquals(Arrays.asList("favourite", "first"), AppRun.texts(home.findViewById(R.id.item_view), R.id.note_title));

        AppRun.tab(home, R.id.nav_home);
        AppRun.tab(home, R.id.nav_notes);
        assertEquals(View.GONE, emptyView(home));
        assertEquals(Arrays.asList("favourite", "first"), AppRun.texts(home.findViewById(R.id.item_view), R.id.note_title));

        home.findViewById(R.id.btnCreateNote).performClick();
        AppRun.next(home, createNote.class);
        home.findViewById(R.id.btnSearch).performClick();
        AppRun.next(home, search.class);
    }

    @Test
    public void backShowsTheRatingOnceADayAndASecondBackCloses() {
        homescreen home = AppRun.home();
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog);
        assertTrue(rating.isShowing());
        // The first Back shows the rating dialog and a toast but does not close the screen.
        assertEquals(home.getString(R.string.press_again_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        rating.dismiss();

        home.onBackPressed();
        // The second Back adds no dialog, so the count stays at the first rating, and it closes
        // the screen.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(home.isFinishing());

        // Later the same day, a new start's Back shows no rating again.
        homescreen again = AppRun.home();
        again.onBackPressed();
        // The shown-dialog count still includes the first rating, so 1 means this Back added none;
        // the screen stays open because this is its first Back.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aRecreatedHomeScreenShowsOnlyItsLastTab() {
        AppRun.user(-1, false, false);
        // The home screen is built from the intent the launch started, so the controller can
        // recreate it.
        ActivityController<homescreen> home = Robolectric.buildActivity(homescreen.class, shadowOf(AppRun.launch()).getNextStartedActivity()).setup();
        AppRun.tab(home.get(), R.id.nav_notes);
        home.recreate();
        AppRun.idle(0);
        // Exactly one fragment after the recreate means the restored tab is not joined by a second
        // tab fragment.
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().size());
        assertTrue(shown(home.get()) instanceof notesFragment);
    }

    @Test
    public void screensWithAdsOpenThoughNoAdEverLoads() {
        homescreen home = AppRun.home();
        AppRun.folder("Travel");
        // The layouts hold real AdView instances, and the test needs only that the screens open
        // while no ad loads.
        assertTrue(home.findViewById(R.id.adView2) instanceof AdView);

        AppRun.tab(home, R.id.nav_browse);
        assertTrue(shown(home) instanceof browse);
        assertTrue(home.findViewById(R.id.adView2) instanceof AdView);
        RecyclerView folders = home.findViewById(R.id.rv_folders);
        // One folder yields two cards, so the Browse list holds a card beyond the folders, and the
        // folder comes first.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Travel", AppRun.texts(folders, R.id.folder_name_id).get(0));
        AppRun.card(folders, 0).performClick();
        viewFolder travel = AppRun.next(home, viewFolder.class);
        assertTrue(travel.findViewById(R.id.adView) instanceof AdView);

        AppRun.tab(home, R.id.nav_settings);
        assertTrue(shown(home) instanceof settings);
    }
}
