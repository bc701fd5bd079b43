/*
 * Exercises the trash screen reached from the Browse tab: listing trashed notes newest first,
 * restoring or deleting one card from its long-press menu, and restoring all, refreshing or
 * deleting all from the toolbar popup. Results are checked on both the shown titles and the DAO
 * counts, where CountAllNotes counts trashed rows too.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;

import com.talnodex.notebook_daily_writing_password.babylon.database.dao.NoteDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The trash screen reached from the Browse tab's Trash card. */
@RunWith(RobolectricTestRunner.class)
public class TrashTest {
    /**
     * Long-presses a card, runs a popup item by id and confirms the framework AlertDialog that
     * follows, then idles so the list redraws.
     */
    private static void longPress(opentrash screen, int card, int item) {
        AppRun.card(screen.findViewById(R.id.item_view_trash), card).findViewById(R.id.card_note_view).performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
    }

    /**
     * The trash screen's btnSearch opens the popup; refresh needs no confirmation, while restore
     * all and delete all confirm through a support AlertDialog.
     */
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
        // One live note and three trashed ones; the trash lists them as c, b, a, newest first.
        int live = AppRun.note("live", "", -1, 0, 0, 1);
        AppRun.note("a", "", -1, 0, 0, 0);
        AppRun.note("b", "", -1, 0, 0, 0);
        int c = AppRun.note("c", "", -1, 0, 0, 0);
        ((BottomNavigationView) home.findViewById(R.id.main_nav)).setSelectedItemId(R.id.nav_browse);
        AppRun.idle(0);
        // Card 0 of the Browse tab's folder list is the Trash card.
        AppRun.card(home.findViewById(R.id.rv_folders), 0).performClick();
        opentrash screen = AppRun.next(home, opentrash.class);
        assertEquals(List.of("c", "b", "a"), AppRun.texts(screen.findViewById(R.id.item_view_trash), R.id.note_title));

        // Restoring card 0 (c) sets its status back to 1 and removes it from the list.
        longPress(screen, 0, R.id.op_restore_note);
        assertEquals(List.of("b", "a"), AppRun.texts(screen.findViewById(R.id.item_view_trash), R.id.note_title));
        assertEquals(1, AppRun.db(() -> notes.openNote(c)).getNote_status());
        // Deleting card 0 (now b) removes the row itself: four rows drop to three.
        longPress(screen, 0, R.id.op_delete_note);
        assertEquals(List.of("a"), AppRun.texts(screen.findViewById(R.id.item_view_trash), R.id.note_title));
        assertEquals(3, (int) AppRun.db(notes::CountAllNotes));

        // Restore all brings back a, so getAllNotes then holds all three rows.
        menu(screen, R.id.nav_restore_all, true);
        assertEquals(screen.getString(R.string.text_restored), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), AppRun.texts(screen.findViewById(R.id.item_view_trash), R.id.note_title));
        assertEquals(3, AppRun.db(notes::getAllNotes).size());

        // Notes trashed through the DAO appear on the open screen only after its refresh item,
        // again newest first.
        AppRun.db(() -> {
            notes.sentToTrash(live);
            notes.sentToTrash(c);
            return null;
        });
        menu(screen, R.id.nav_refresh_list, false);
        assertEquals(List.of("c", "live"), AppRun.texts(screen.findViewById(R.id.item_view_trash), R.id.note_title));
        // Delete all removes c and live, leaving only a in the table.
        menu(screen, R.id.nav_delete_all, true);
        assertEquals(screen.getString(R.string.text_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), AppRun.texts(screen.findViewById(R.id.item_view_trash), R.id.note_title));
        assertEquals(1, (int) AppRun.db(notes::CountAllNotes));
    }
}
