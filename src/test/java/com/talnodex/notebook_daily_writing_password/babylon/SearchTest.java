/*
 * Checks the search screen against notes inserted with AppRun.note, whose last argument is
 * note_status: which titles a term finds, when the not-found view shows, what intent a tapped hit
 * starts, and how card actions redraw the hits. Hits are read as card titles and sorted, so
 * assertions do not depend on list order.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search screen opened from the Home tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Types the term, presses search and returns the titles now shown.
     */
    private static List<String> find(search screen, String term) {
        ((EditText) screen.findViewById(R.id.txtInput)).setText(term);
        screen.findViewById(R.id.btnSearch).performClick();
        return hits(screen);
    }

    private static List<String> hits(search screen) {
        List<String> found = AppRun.texts(screen.findViewById(R.id.data_show), R.id.note_title);
        // Natural order sort of the collected titles, so equal titles stay adjacent and duplicates
        // show up.
        found.sort(null);
        return found;
    }

    @Test
    public void searchFindsLiveNotesBySubjectOrBodyAndOpensThem() {
        homescreen home = AppRun.home();
        // The third note has status 0, in the trash, and must not be found even though its title
        // contains Milk.
        AppRun.note("Groceries", "milk", -1, 0, 0, 1);
        AppRun.note("Ideas", "buy more MILK", -1, 0, 0, 1);
        AppRun.note("Milk in the trash", "", -1, 0, 0, 0);
        AppRun.note("Other", "nothing", -1, 0, 0, 1);
        home.findViewById(R.id.btnSearch).performClick();
        search screen = AppRun.next(home, search.class);
        View notFound = screen.findViewById(R.id.not_found_error);

        // A term with no match leaves the list empty and shows the not-found view.
        assertEquals(List.of(), find(screen, "absent"));
        assertEquals(View.VISIBLE, notFound.getVisibility());
        // A padded lower-case term still finds Groceries and Ideas, whose body has MILK in
        // capitals, while the trashed note stays out; the not-found view is hidden again.
        assertEquals(List.of("Groceries", "Ideas"), find(screen, " milk "));
        assertEquals(View.GONE, notFound.getVisibility());
        // A prefix of a subject is enough to match.
        assertEquals(List.of("Other"), find(screen, "Oth"));

        AppRun.card(screen.findViewById(R.id.data_show), 0).findViewById(R.id.card_note_view).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(createNote.class.getName(), open.getComponent().getClassName());
        // The default 1 makes the check fail if the flag extra is missing.
        assertEquals(2, open.getIntExtra("flag", 1));
        // The first note of getAllNotes is Other, the last inserted, so its id is the one the
        // intent must carry.
        int other = AppRun.db(MainActivity.myAppDatabase.noteDao()::getAllNotes).get(0).getNote_id();
        assertEquals(other, open.getIntExtra("id", 0));
    }

    /** Long-presses the card of a hit and picks an item of its popup menu. */
    private static void act(search screen, String subject, int item) {
        // Looks up the title in the unsorted card list so the long-press hits that card's adapter
        // position.
        int position = AppRun.texts(screen.findViewById(R.id.data_show), R.id.note_title).indexOf(subject);
        AppRun.longPress(screen, R.id.data_show, position, item);
    }

    @Test
    public void cardActionsShowTheHitsOfTheSameTermAgain() {
        homescreen home = AppRun.home();
        AppRun.note("Groceries", "milk and eggs", -1, 0, 0, 1);
        AppRun.note("Ideas", "buy more milk", -1, 0, 0, 1);
        AppRun.note("Other", "nothing", -1, 0, 0, 1);
        home.findViewById(R.id.btnSearch).performClick();
        search screen = AppRun.next(home, search.class);
        assertEquals(List.of("Groceries", "Ideas"), find(screen, "milk"));

        act(screen, "Groceries", R.id.op_duplicate_note);
        // The duplicate also contains milk and appears at once, so the action reruns the same term
        // without another search tap.
        assertEquals(List.of("Groceries", "Groceries", "Ideas"), hits(screen));
        act(screen, "Ideas", R.id.op_send_trash);
        // Trashing asks for confirmation; once confirmed, Ideas drops out of the refreshed hits.
        AppRun.confirm();
        assertEquals(List.of("Groceries", "Groceries"), hits(screen));
    }
}
