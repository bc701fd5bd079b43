/*
 * Drives the note editor under Robolectric, reaching it from the home screen's create button for a
 * new note or by tapping a secured card and typing its PIN, then reads back what the note table
 * holds. The helpers wrap taps and list-dialog picks, and each follows with AppRun.idle so work
 * queued on the main thread runs before the next assertion. After save or back, each test waits
 * for the expected row with AppRun.await before reading it, instead of reading the table right
 * after the tap.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The note editor, new (flag 1) and opened from a card (flag 2). */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {

    /**
     * Selects the given bottom-navigation tab, taps that tab's create button and returns the
     * editor that AppRun.next reports as started from the home screen.
     */
    private static createNote newNote(homescreen home, int item) {
        AppRun.tab(home, item);
        home.findViewById(R.id.btnCreateNote).performClick();
        return AppRun.next(home, createNote.class);
    }

    /**
     * Takes the latest dialog of any kind as a support AlertDialog, since the editor's insert,
     * colour, section and PIN prompts are checked through that class.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a row of the editor's list dialog the way a tap does. */
    private static void pick(int row) {
        ListView list = dialog().getListView();
        // Position and id are both the row, so the listener sees the same index whichever it
        // reads; no row view is passed.
        list.performItemClick(null, row, row);
        AppRun.idle(0);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppRun.idle(0);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static int background(Activity screen) {
        // ARGB colour of the editor's root holder, so a picked colour appears as 0xFF followed by
        // the stored hex digits.
        return ((ColorDrawable) screen.findViewById(R.id.main_holder).getBackground()).getColor();
    }

    private static List<Note> notes() {
        // Returns the DAO's full note list through AppRun.db; SearchTest relies on its first entry
        // being the last note inserted.
        return AppRun.db(() -> MainActivity.myAppDatabase.noteDao().getAllNotes());
    }

    /** Taps the first card of the Notes tab and enters the PIN it asks for. */
    private static createNote open(homescreen home, String pin) {
        // Card 0 of the Notes tab list is tapped; a secured note shows a framework AlertDialog
        // whose custom view is the PIN field, reached through its shadow.
        AppRun.card(home.findViewById(R.id.item_view), 0).findViewById(R.id.card_note_view).performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(pin);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
        return AppRun.next(home, createNote.class);
    }

    @Test
    public void newNoteStoresTitleBodyInsertsColourFolderAndFavourite() throws Exception {
        homescreen home = AppRun.home();
        // Two folders make the section list None, Work, House, so House sits at row 2; its id is
        // kept to check folder_id.
        AppRun.folder("Work");
        int house = AppRun.folder("House");
        createNote editor = newNote(home, R.id.nav_notes);
        // Flag 1 marks a new note; a note opened from a card carries flag 2 in its intent.
        assertEquals(1, editor.FLAG);

        // The insert, colour, section, favourite and lock buttons sit behind this menu toggle, so
        // it is opened before any of them.
        click(editor, R.id.btnShowMenu);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btnInsert).getVisibility());
        type(editor, R.id.txtTitle, "Shopping");
        type(editor, R.id.txtNote, "Milk");
        // Reopens the insert dialog once per row and picks rows 0 to 3 in turn; only the combined
        // text is checked, against the pattern below.
        for (int row = 0; row < 4; row++) {
            click(editor, R.id.btnInsert);
            pick(row);
        }
        // The group captures the text between the bullet mark and the trailing space, and the
        // parse step throws ParseException, failing the test, unless it is a default-locale
        // date-time.
        Matcher body = Pattern.compile("Milk\n\u25CF (.+) \nAda Lovelace").matcher(text(editor, R.id.txtNote));
        assertTrue(text(editor, R.id.txtNote), body.matches());
        DateFormat.getDateTimeInstance().parse(body.group(1));

        click(editor, R.id.colorChooserBtn);
        // Twelve colour choices; row 5 must paint the background 0xFF6CD6FF, which is later stored
        // as #6CD6FF.
        assertEquals(12, dialog().getListView().getAdapter().getCount());
        pick(5);
        assertEquals(0xFF6CD6FF, background(editor));

        click(editor, R.id.btnSectionChooser);
        ListView sections = dialog().getListView();
        // A new note lists None first and has it checked; picking row 2 chooses House.
        assertEquals(3, sections.getAdapter().getCount());
        assertEquals("None", sections.getAdapter().getItem(0));
        assertEquals(0, sections.getCheckedItemPosition());
        pick(2);
        // The toast text has two spaces between Section and the folder name.
        assertEquals("Section  House selected", ShadowToast.getTextOfLatestToast());

        click(editor, R.id.btnFav);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // No PIN is set: a dialog asks for one and the note stays unlocked.
        click(editor, R.id.btnSecured);
        // With no PIN set, the lock button shows the set-password prompt instead of locking;
        // confirming it leaves is_secured at 0.
        assertEquals(editor.getString(R.string.in_setPassDesc),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        click(editor, R.id.btnSave);
        // The activity is finishing as soon as save is tapped, so the row is awaited instead of
        // read at once.
        assertTrue(editor.isFinishing());
        AppRun.await(() -> notes().size() == 1);
        Note stored = notes().get(0);
        assertEquals("Shopping", stored.getSubject());
        // The stored body is the whole matched editor text with its ends trimmed.
        assertEquals(body.group().trim(), stored.getBody());
        assertEquals("#6CD6FF", stored.getNote_color());
        assertEquals(house, stored.getFolder_id());
        assertEquals(1, stored.getIs_fav());
        assertEquals(0, stored.getIs_secured());
        // A note_status of 1 marks a live note; the trash and search tests use 0 for trashed
        // notes.
        assertEquals(1, stored.getNote_status());

        // A blank note from the Home tab is not stored.
        createNote blank = newNote(home, R.id.nav_home);
        // A whitespace-only title with an empty body counts as blank: back finishes the editor,
        // and after 500 ms of idling the table still has one row.
        type(blank, R.id.txtTitle, "   ");
        click(blank, R.id.btnBack);
        assertTrue(blank.isFinishing());
        AppRun.idle(500);
        assertEquals(1, notes().size());
    }

    @Test
    public void lockedNewNoteNeedsThePinAndBackStoresIt() {
        // PIN 1234 with the second and third switches off; StartTest shows those switches routing
        // the launch to the lock and fingerprint screens, so here it lands on home.
        AppRun.user(1234, false, false);
        homescreen home = AppRun.next(AppRun.launch(), homescreen.class);
        createNote editor = newNote(home, R.id.nav_home);
        type(editor, R.id.txtTitle, "Diary");
        click(editor, R.id.btnShowMenu);
        // With a PIN present, the lock button locks at once and toasts Note locked.
        click(editor, R.id.btnSecured);
        assertEquals("Note locked", ShadowToast.getTextOfLatestToast());
        // Back stores a titled new note just as save does; the defaults seen are an empty body,
        // folder -1 for no section, colour #f2f2f2 and is_fav 0.
        click(editor, R.id.btnBack);
        assertTrue(editor.isFinishing());
        AppRun.await(() -> notes().size() == 1);
        Note stored = notes().get(0);
        assertEquals("Diary", stored.getSubject());
        assertEquals("", stored.getBody());
        assertEquals(1, stored.getIs_secured());
        assertEquals(0, stored.getIs_fav());
        assertEquals(-1, stored.getFolder_id());
        assertEquals("#f2f2f2", stored.getNote_color());
    }

    @Test
    public void openedNoteLoadsItsFieldsAndSaveOrBackUpdatesIt() {
        AppRun.user(1234, false, false);
        homescreen home = AppRun.next(AppRun.launch(), homescreen.class);
        AppRun.folder("Work");
        int house = AppRun.folder("House");
        Note note = new Note();
        note.setSubject("Plan");
        note.setBody("steps");
        note.setFolder_id(house);
        note.setNote_color("#FFDF68");
        note.setIs_fav(1);
        note.setIs_secured(1);
        note.setNote_status(1);
        // Inserted through the DAO, not the editor; the generated id is read back from the only
        // row.
        AppRun.db(() -> {
            MainActivity.myAppDatabase.noteDao().insertNote(note);
            return null;
        });
        int id = notes().get(0).getNote_id();

        AppRun.tab(home, R.id.nav_notes);
        createNote editor = open(home, "1234");
        // Opening a card passes flag 2 and the row's id as intent extras, and the editor fills
        // title, body and background from that row.
        assertEquals(2, editor.getIntent().getIntExtra("flag", 0));
        assertEquals(id, editor.getIntent().getIntExtra("id", 0));
        assertEquals("Plan", text(editor, R.id.txtTitle));
        assertEquals("steps", text(editor, R.id.txtNote));
        assertEquals(0xFFFFDF68, background(editor));
        click(editor, R.id.btnShowMenu);
        click(editor, R.id.btnSectionChooser);
        // The stored folder House is shown checked at row 2; dismissing without a pick leaves the
        // folder unchanged.
        assertEquals(2, dialog().getListView().getCheckedItemPosition());
        dialog().dismiss();
        type(editor, R.id.txtTitle, "Plan B");
        click(editor, R.id.btnSave);
        assertTrue(editor.isFinishing());
        // Awaits by subject because the row already exists; the count staying 1 with the same id
        // shows save updates in place.
        AppRun.await(() -> "Plan B".equals(notes().get(0).getSubject()));
        Note saved = notes().get(0);
        assertEquals(1, notes().size());
        assertEquals(id, saved.getNote_id());
        assertEquals("steps", saved.getBody());
        assertEquals(house, saved.getFolder_id());
        assertEquals("#FFDF68", saved.getNote_color());
        assertEquals(1, saved.getIs_fav());
        assertEquals(1, saved.getIs_secured());

        click(home, R.id.btnRefresh);
        editor = open(home, "1234");
        assertEquals("Plan B", text(editor, R.id.txtTitle));
        click(editor, R.id.btnShowMenu);
        // On an opened note both toggles flip the stored values: is_fav and is_secured go from 1
        // to 0, each with its own toast.
        click(editor, R.id.btnFav);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        click(editor, R.id.btnSecured);
        assertEquals("Note unlocked", ShadowToast.getTextOfLatestToast());
        click(editor, R.id.btnBack);
        // Back also writes the update, awaited here through the lock flag.
        AppRun.await(() -> notes().get(0).getIs_secured() == 0);
        assertEquals(0, notes().get(0).getIs_fav());
        assertEquals("Plan B", notes().get(0).getSubject());
        assertEquals(1, notes().size());
    }
}
