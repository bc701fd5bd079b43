/*
 * Drives the folder screen opened from the first Browse card through listing, renaming, emptying
 * and deleting its folder, checking each step against the DAOs. option and confirm open the
 * Options popup, pick an item and press a dialog's positive button. They then hold the test until
 * the plain threads that the button started have ended, so the database reads after them see the
 * change. A second test opens the screen for folder id -1 and checks that rename and delete show
 * no dialog there.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.notebook_daily_writing_password.babylon.database.dao.FolderDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.dao.NoteDao;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The folder screen reached from a Browse card, its list, rename and options menu. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    /** Picks an item of the Options popup and confirms its dialog, typing text if it asks for some. */
    private static void option(viewFolder screen, int item, String text) {
        // On this screen the btnSearch view is what opens the Options popup.
        screen.findViewById(R.id.btnSearch).performClick();
        // performIdentifierAction runs the item as a tap would, which shows the dialog that
        // confirm then reads.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        confirm(text);
    }

    /** Confirms the latest dialog and waits for the threads that its button started. */
    private static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        // Snapshotting the live threads before the click lets the difference afterwards pick out
        // only the threads the click started.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the click posted, which may start more threads, before
        // the second snapshot is taken.
        AppRun.idle(0);
        List<Thread> started = new ArrayList<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        // Thread- is the prefix Java gives threads created without a name; waiting until none of
        // the new ones is alive keeps the following database reads from racing the writes.
        AppRun.await(() -> started.stream().noneMatch(t -> t.getName().startsWith("Thread-") && t.isAlive()));
    }

    @Test
    public void folderScreenListsRenamesClearsTrashesAndDeletesItsFolder() {
        homescreen home = AppRun.home();
        NoteDao notes = MainActivity.myAppDatabase.noteDao();
        FolderDao folders = MainActivity.myAppDatabase.folderDao();
        int work = AppRun.folder("Work");
        int other = AppRun.folder("Home");
        AppRun.note("report", "", work, 0, 0, 1);
        AppRun.note("memo", "", work, 0, 0, 1);
        AppRun.note("chores", "", other, 0, 0, 1);
        ((BottomNavigationView) home.findViewById(R.id.main_nav)).setSelectedItemId(R.id.nav_browse);
        AppRun.idle(0);
        // Folders list in the order they were added, so card 0 is Work.
        AppRun.card(home.findViewById(R.id.rv_folders), 0).performClick();
        viewFolder screen = AppRun.next(home, viewFolder.class);

        TextView title = screen.findViewById(R.id.lblFolderName);
        RecyclerView list = screen.findViewById(R.id.note_list_in_folder);
        assertEquals("Work", title.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // Notes show newest first, so memo, added after report, comes first; chores, in the other
        // folder, is absent.
        assertEquals(List.of("memo", "report"), AppRun.texts(list, R.id.note_title));
        assertEquals(View.GONE, screen.findViewById(R.id.not_found_data).getVisibility());

        title.performClick();
        assertEquals("Work", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        // Confirming an empty name leaves the folder as it was.
        confirm("");
        assertEquals("Work", AppRun.db(() -> folders.getFolderName(work)));
        option(screen, R.id.nav_rename, "Office");
        assertEquals("Office", title.getText().toString());
        assertEquals("Office", AppRun.db(() -> folders.getFolderName(work)));

        option(screen, R.id.nav_move_to_trash_all, null);
        assertEquals(0, AppRun.db(() -> notes.NoteInFolderList(work)).size());
        // The two notes are trashed, not deleted, and the screen swaps its list for the empty
        // view.
        assertEquals(2, (int) AppRun.db(notes::CountTrashNotes));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.not_found_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        AppRun.note("later", "", work, 0, 0, 1);
        // The pause and resume follow a note written straight to the database; the asserts after
        // them show the screen listing it and hiding the empty view.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.not_found_data).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(List.of("later"), AppRun.texts(list, R.id.note_title));

        option(screen, R.id.nav_delete_all_notes, null);
        // Delete all notes removes every note of the folder, the two trashed ones as well as
        // later, leaving only chores.
        assertEquals(1, (int) AppRun.db(notes::CountAllNotes));

        AppRun.note("draft", "", work, 0, 0, 1);
        // Deleting the folder finishes the screen, and draft goes with the folder while the other
        // folder stays.
        option(screen, R.id.nav_delete, null);
        AppRun.await(screen::isFinishing);
        assertNull(AppRun.db(() -> folders.getFolderName(work)));
        assertEquals(1, (int) AppRun.db(notes::CountAllNotes));
        assertEquals("Home", AppRun.db(() -> folders.getFolderName(other)));
    }

    @Test
    public void theDefaultFolderIsNeitherRenamedNorDeletedFromItsOptions() {
        AppRun.home();
        AppRun.note("loose", "", -1, 0, 0, 1);
        // Folder id -1 is the default folder that holds notes with no folder, as loose shows.
        viewFolder screen = (viewFolder) AppRun.start(new Intent(AppRun.context(), viewFolder.class)
                .putExtra("folder_id", -1).putExtra("folder_name", "None"));
        for (int item : new int[] {R.id.nav_rename, R.id.nav_delete}) {
            screen.findViewById(R.id.btnSearch).performClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
            // Each pass checks that the item opened no dialog; the list check after the loop shows
            // the screen still lists the loose note.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        assertEquals(List.of("loose"), AppRun.texts(screen.findViewById(R.id.note_list_in_folder), R.id.note_title));
    }
}
