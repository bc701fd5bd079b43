package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.notebook_daily_writing_password.babylon.database.dao.FolderDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.dao.NoteDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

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

/** Job 11: the folder screen reached from a Browse card, its list, rename and options menu. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    private static View card(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void note(String subject, int folder) {
        Note note = new Note();
        note.setSubject(subject);
        note.setBody("");
        note.setFolder_id(folder);
        note.setNote_color("#f2f2f2");
        note.setNote_status(1);
        AppRun.db(() -> {
            MainActivity.myAppDatabase.noteDao().insertNote(note);
            return null;
        });
    }

    private static int folder(String name) {
        Folder folder = new Folder();
        folder.setName(name);
        return AppRun.db(() -> {
            MainActivity.myAppDatabase.folderDao().addFolder(folder);
            List<Folder> all = MainActivity.myAppDatabase.folderDao().getAllFolders();
            return all.get(all.size() - 1).getId();
        });
    }

    /** Picks an item of the Options popup and confirms its dialog, typing text if it asks for some. */
    private static void option(viewFolder screen, int item, String text) {
        screen.findViewById(R.id.btnSearch).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        confirm(text);
    }

    /** Confirms the latest dialog and waits for the threads that its button started. */
    private static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
        List<Thread> started = new ArrayList<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        AppRun.await(() -> started.stream().noneMatch(t -> t.getName().startsWith("Thread-") && t.isAlive()));
    }

    @Test
    public void folderScreenListsRenamesClearsTrashesAndDeletesItsFolder() {
        homescreen home = AppRun.home();
        NoteDao notes = MainActivity.myAppDatabase.noteDao();
        FolderDao folders = MainActivity.myAppDatabase.folderDao();
        int work = folder("Work");
        int other = folder("Home");
        note("report", work);
        note("memo", work);
        note("chores", other);
        ((BottomNavigationView) home.findViewById(R.id.main_nav)).setSelectedItemId(R.id.nav_browse);
        AppRun.idle(0);
        card(home.findViewById(R.id.rv_folders), 0).performClick();
        viewFolder screen = AppRun.next(home, viewFolder.class);

        TextView title = screen.findViewById(R.id.lblFolderName);
        RecyclerView list = screen.findViewById(R.id.note_list_in_folder);
        assertEquals("Work", title.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("memo", ((TextView) card(list, 0).findViewById(R.id.note_title)).getText().toString());
        assertEquals("report", ((TextView) card(list, 1).findViewById(R.id.note_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.not_found_data).getVisibility());

        title.performClick();
        assertEquals("Work", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        confirm("");
        assertEquals("Work", AppRun.db(() -> folders.getFolderName(work)));
        option(screen, R.id.nav_rename, "Office");
        assertEquals("Office", title.getText().toString());
        assertEquals("Office", AppRun.db(() -> folders.getFolderName(work)));

        option(screen, R.id.nav_move_to_trash_all, null);
        assertEquals(0, AppRun.db(() -> notes.NoteInFolderList(work)).size());
        assertEquals(2, (int) AppRun.db(notes::CountTrashNotes));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.not_found_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        option(screen, R.id.nav_delete_all_notes, null);
        assertEquals(1, (int) AppRun.db(notes::CountAllNotes));

        note("draft", work);
        option(screen, R.id.nav_delete, null);
        AppRun.await(screen::isFinishing);
        assertNull(AppRun.db(() -> folders.getFolderName(work)));
        assertEquals(1, (int) AppRun.db(notes::CountAllNotes));
        assertEquals("Home", AppRun.db(() -> folders.getFolderName(other)));
    }
}
