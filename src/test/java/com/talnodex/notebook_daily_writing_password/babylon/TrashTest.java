package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnodex.notebook_daily_writing_password.babylon.database.dao.NoteDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 12: the trash screen reached from the Browse tab's Trash card. */
@RunWith(RobolectricTestRunner.class)
public class TrashTest {
    private static View card(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static List<String> shown(opentrash screen) {
        RecyclerView rv = screen.findViewById(R.id.item_view_trash);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            subjects.add(((TextView) card(rv, i).findViewById(R.id.note_title)).getText().toString());
        }
        return subjects;
    }

    private static int note(String subject, int status) {
        Note note = new Note();
        note.setSubject(subject);
        note.setBody("");
        note.setFolder_id(-1);
        note.setNote_color("#f2f2f2");
        note.setNote_status(status);
        return AppRun.db(() -> {
            NoteDao notes = MainActivity.myAppDatabase.noteDao();
            notes.insertNote(note);
            return (status == 1 ? notes.getAllNotes() : notes.getTrashNotes()).get(0).getNote_id();
        });
    }

    private static void longPress(opentrash screen, int card, int item) {
        card(screen.findViewById(R.id.item_view_trash), card).findViewById(R.id.card_note_view).performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
    }

    private static void menu(opentrash screen, int item, boolean confirm) {
        screen.findViewById(R.id.btnSearch).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        if (confirm) {
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRun.idle(0);
    }

    @Test
    public void trashListsRestoresAndDeletesNotesOneByOneOrAll() {
        homescreen home = AppRun.home();
        NoteDao notes = MainActivity.myAppDatabase.noteDao();
        int live = note("live", 1);
        note("a", 0);
        note("b", 0);
        int c = note("c", 0);
        ((BottomNavigationView) home.findViewById(R.id.main_nav)).setSelectedItemId(R.id.nav_browse);
        AppRun.idle(0);
        card(home.findViewById(R.id.rv_folders), 0).performClick();
        opentrash screen = AppRun.next(home, opentrash.class);
        assertEquals(List.of("c", "b", "a"), shown(screen));

        longPress(screen, 0, R.id.op_restore_note);
        assertEquals(List.of("b", "a"), shown(screen));
        assertEquals(1, AppRun.db(() -> notes.openNote(c)).getNote_status());
        longPress(screen, 0, R.id.op_delete_note);
        assertEquals(List.of("a"), shown(screen));
        assertEquals(3, (int) AppRun.db(notes::CountAllNotes));

        menu(screen, R.id.nav_restore_all, true);
        assertEquals(screen.getString(R.string.text_restored), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), shown(screen));
        assertEquals(3, AppRun.db(notes::getAllNotes).size());

        AppRun.db(() -> {
            notes.sentToTrash(live);
            notes.sentToTrash(c);
            return null;
        });
        menu(screen, R.id.nav_refresh_list, false);
        assertEquals(List.of("c", "live"), shown(screen));
        menu(screen, R.id.nav_delete_all, true);
        assertEquals(screen.getString(R.string.text_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), shown(screen));
        assertEquals(1, (int) AppRun.db(notes::CountAllNotes));
    }
}
