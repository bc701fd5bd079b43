/*
 * Exercises the note cards and their long-press actions, checking both the screen and the stored
 * rows after each step. all reads live notes and then trashed ones as subject:status strings, so
 * status 1 marks a live row and 0 a trashed one. assertOpens checks that the last started screen
 * is the note editor with flag 2 and the note's id. The array from AppRun.reported is read after
 * each action, and its first slot matches the number of cards the list then holds. The scroll
 * tests fill a list past its height, so views made for one kind of note are reused for another,
 * and check each card's icons against its own note.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Note cards on the Notes tab, and the reloads that differ on the Home tab and a folder's screen. */
@RunWith(RobolectricTestRunner.class)
public class NoteCardsTest {

    /**
     * Returns the card_note_view inside the card at that position, which is the view the tests
     * click.
     */
    private static View card(Activity screen, int list, int position) {
        return AppRun.card(screen.findViewById(list), position).findViewById(R.id.card_note_view);
    }

    private static List<String> subjects(List<Note> notes) {
        List<String> names = new ArrayList<>();
        for (Note n : notes) {
            names.add(n.getSubject() + ":" + n.getNote_status());
        }
        return names;
    }

    private static List<String> all() {
        return subjects(AppRun.db(() -> {
            List<Note> notes = MainActivity.myAppDatabase.noteDao().getAllNotes();
            // Needs getAllNotes to return a list that can grow; the trashed notes follow the live
            // ones.
            notes.addAll(MainActivity.myAppDatabase.noteDao().getTrashNotes());
            return notes;
        }));
    }

    private static void assertOpens(Activity from, int id) {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(createNote.class.getName(), open.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing flag fails this check.
        assertEquals(2, open.getIntExtra("flag", 0));
        assertEquals(id, open.getIntExtra("id", 0));
    }

    @Test
    public void notesTabCardsOpenAskThePinAndOfferTheirActions() {
        // PIN 1234 is stored but not asked for at launch, so the launch goes straight to home,
        // while locked notes still ask for it.
        AppRun.user(1234, false, false);
        homescreen home = AppRun.next(AppRun.launch(), homescreen.class);
        int alpha = AppRun.note("alpha", "first body", -1, 0, 0, 1);
        AppRun.note("beta", "locked body", -1, 0, 1, 1);
        AppRun.tab(home, R.id.nav_notes);
        int cards = R.id.item_view;
        // Newest first: beta, added last, is card 0 and alpha is card 1.
        assertEquals(List.of("beta", "alpha"), AppRun.texts(home.findViewById(cards), R.id.note_title));

        card(home, cards, 1).performClick();
        assertOpens(home, alpha);

        // beta is locked, so a tap asks for the PIN; 9999 is wrong and no screen opens.
        card(home, cards, 0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("9999");
        AppRun.confirm();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The menu returned here has 5 items, and picking Open opens the editor just as a tap
        // does.
        Menu menu = AppRun.longPress(home, cards, 1, R.id.op_open_note);
        assertEquals(5, menu.size());
        assertOpens(home, alpha);

        AppRun.longPress(home, cards, 1, R.id.op_share_note);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries alpha's subject and body.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("alpha", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("first body", share.getStringExtra(Intent.EXTRA_TEXT));

        int[] reported = AppRun.reported(home.findViewById(cards));
        AppRun.longPress(home, cards, 1, R.id.op_duplicate_note);
        assertEquals(3, reported[0]);
        // The copy is the newest note, so it is listed first and the original alpha is the last of
        // the three.
        assertEquals(List.of("alpha:1", "beta:1", "alpha:1"), all());
        assertEquals(List.of("alpha", "beta", "alpha"), AppRun.texts(home.findViewById(cards), R.id.note_title));

        // Position 2 is the original alpha, so it is the one sent to the trash, where it shows as
        // alpha:0 after the live rows.
        AppRun.longPress(home, cards, 2, R.id.op_send_trash);
        AppRun.confirm();
        assertEquals("Note sent to trash.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("alpha:1", "beta:1", "alpha:0"), all());
        assertEquals(List.of("alpha", "beta"), AppRun.texts(home.findViewById(cards), R.id.note_title));

        // Position 0 is the copy, and deleting removes its row outright, so it is gone from both
        // the live and the trashed notes.
        AppRun.longPress(home, cards, 0, R.id.op_delete_note);
        AppRun.confirm();
        assertEquals("Note deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("beta:1", "alpha:0"), all());
        assertEquals(List.of("beta"), AppRun.texts(home.findViewById(cards), R.id.note_title));
    }

    @Test
    public void homeAndFolderCardsReloadTheirOwnList() {
        homescreen home = AppRun.home();
        AppRun.note("plain", "", -1, 0, 0, 1);
        AppRun.note("star", "", -1, 1, 0, 1);
        AppRun.tab(home, R.id.nav_home);
        // The Home tab lists favourites only, so plain is absent.
        assertEquals(List.of("star"), AppRun.texts(home.findViewById(R.id.note_view), R.id.note_title));
        int[] reported = AppRun.reported(home.findViewById(R.id.note_view));
        AppRun.longPress(home, R.id.note_view, 0, R.id.op_duplicate_note);
        assertEquals(2, reported[0]);
        // The copy keeps the star, since the Home list, which shows only favourites, now holds it
        // twice.
        assertEquals(List.of("star", "star"), AppRun.texts(home.findViewById(R.id.note_view), R.id.note_title));

        Folder work = new Folder();
        work.setName("Work");
        AppRun.db(() -> {
            // The folder is added through the DAO, so its id is read back from the one folder that
            // exists.
            MainActivity.myAppDatabase.folderDao().addFolder(work);
            return null;
        });
        int folder = AppRun.db(() -> MainActivity.myAppDatabase.folderDao().getAllFolders().get(0).getId());
        AppRun.note("inside", "", folder, 0, 0, 1);
        AppRun.tab(home, R.id.nav_browse);
        AppRun.card(home.findViewById(R.id.rv_folders), 0).performClick();
        viewFolder screen = AppRun.next(home, viewFolder.class);
        assertEquals(List.of("inside"), AppRun.texts(screen.findViewById(R.id.note_list_in_folder), R.id.note_title));
        reported = AppRun.reported(screen.findViewById(R.id.note_list_in_folder));
        AppRun.longPress(screen, R.id.note_list_in_folder, 0, R.id.op_duplicate_note);
        // Duplicating in a folder reloads that folder's list to 2 cards; trashing position 0,
        // which is the copy, brings it back to 1.
        assertEquals(2, reported[0]);
        AppRun.longPress(screen, R.id.note_list_in_folder, 0, R.id.op_send_trash);
        AppRun.confirm();
        assertEquals(1, reported[0]);
        assertEquals(List.of("inside"), AppRun.texts(screen.findViewById(R.id.note_list_in_folder), R.id.note_title));
        // Live rows come first, newest first, and the trashed copy of inside follows them.
        assertEquals(List.of("inside:1", "star:1", "star:1", "plain:1", "inside:0"), all());
    }

    @Test
    public void recycledCardsShowTheirOwnNoteAfterAScroll() {
        homescreen home = AppRun.home();
        int work = AppRun.folder("Work");
        for (int i = 0; i < 10; i++) {
            AppRun.note("open " + i, "", work, 0, 0, 1);
        }
        // The five locked favourites with no folder are the newest, so they take positions 0 to 4
        // and the ten open Work notes take 5 to 14.
        for (int i = 0; i < 5; i++) {
            AppRun.note("locked " + i, "", -1, 1, 1, 1);
        }
        AppRun.tab(home, R.id.nav_notes);
        RecyclerView list = home.findViewById(R.id.item_view);
        // A list 400 pixels high holds only some of the cards, so scrolling to the end reuses
        // views first bound to locked favourites.
        AppRun.layout(list, 400);
        list.scrollBy(0, 100000);

        // The last card shown is position 14, the oldest open note.
        assertEquals(14, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // Every card now shown is an open Work note, so a reused view must have reset its
            // lock, star and folder label.
            assertEquals(R.drawable.ic_unlock, AppRun.icon(card, R.id.note_is_secured));
            assertEquals(R.drawable.star_border, AppRun.icon(card, R.id.note_is_fav));
            assertEquals(View.VISIBLE, card.findViewById(R.id.imgFolder).getVisibility());
            assertEquals(View.VISIBLE, card.findViewById(R.id.lblFolder).getVisibility());
            assertEquals("Work", ((TextView) card.findViewById(R.id.lblFolder)).getText().toString());
        }
    }

    /** Scrolls a list to its last card and checks that each card shown has the lock, star and folder that its title names. */
    private static void assertScrolledCardsShowTheirTitles(RecyclerView list) {
        AppRun.layout(list, 400);
        list.scrollBy(0, 100000);
        // The last card shown must be the adapter's last item, which proves the scroll reached the
        // end.
        assertEquals(list.getAdapter().getItemCount() - 1, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            String title = ((TextView) card.findViewById(R.id.note_title)).getText().toString();
            // The title is passed as the message, so a failing card names itself; each expected
            // flag comes from a word in the title.
            assertEquals(title, title.contains("locked") ? R.drawable.ic_lock : R.drawable.ic_unlock, AppRun.icon(card, R.id.note_is_secured));
            assertEquals(title, title.contains("starred") ? R.drawable.star_filled : R.drawable.star_border, AppRun.icon(card, R.id.note_is_fav));
            assertEquals(title, title.contains("filed") ? View.VISIBLE : View.INVISIBLE, card.findViewById(R.id.imgFolder).getVisibility());
            assertEquals(title, title.contains("filed") ? View.VISIBLE : View.INVISIBLE, card.findViewById(R.id.lblFolder).getVisibility());
        }
    }

    @Test
    public void recycledCardsOnHomeInAFolderAndInTheTrashShowTheirOwnNote() {
        homescreen home = AppRun.home();
        int work = AppRun.folder("Work");
        for (int i = 0; i < 10; i++) {
            AppRun.note("open filed " + i, "", work, 0, 0, 1);
            // Each title carries a word for each flag: filed for the Work folder, starred for
            // favourite, locked for locked, and trashed for status 0.
            AppRun.note("open filed trashed " + i, "", work, 0, 0, 0);
            AppRun.note("starred filed " + i, "", work, 1, 0, 1);
        }
        for (int i = 0; i < 5; i++) {
            AppRun.note("starred locked " + i, "", -1, 1, 1, 1);
            AppRun.note("locked filed " + i, "", work, 0, 1, 1);
            AppRun.note("starred locked trashed " + i, "", -1, 1, 1, 0);
        }
        // The refresh loads the Home tab, which shows only live favourites.
        home.findViewById(R.id.btnRefresh).performClick();
        assertScrolledCardsShowTheirTitles(home.findViewById(R.id.note_view));

        AppRun.tab(home, R.id.nav_browse);
        AppRun.card(home.findViewById(R.id.rv_folders), 0).performClick();
        // Folder card 0 is Work, and its screen lists that folder's live notes.
        assertScrolledCardsShowTheirTitles(AppRun.next(home, viewFolder.class).findViewById(R.id.note_list_in_folder));
        AppRun.card(home.findViewById(R.id.rv_folders), 1).performClick();
        // Card 1 of the Browse list, after the one folder, opens the trash screen, whose list
        // holds the trashed notes with their flags.
        assertScrolledCardsShowTheirTitles(AppRun.next(home, opentrash.class).findViewById(R.id.item_view_trash));
    }
}
