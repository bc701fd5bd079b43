/*
 * Checks the Browse tab of the home screen. AppRun launches the app with no lock, and each test
 * drives the folder grid as a user would: the create dialog, the refresh and search buttons, taps
 * and long presses, the Options popup and the Trash card's confirm dialog. Results are read both
 * from the cards and straight from the database, whose queries AppRun.db runs on a worker thread.
 * The tests expect the Trash card after every folder, with its own image and without the Options
 * button and caption.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Browse tab's folder grid, its buttons and the folder and Trash cards. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Fills in the dialog that the create button opens and presses its positive button; the
     * dialog's view is taken to be the EditText itself.
     */
    private static void newFolder(homescreen home, String name) {
        home.findViewById(R.id.btnCreateNote).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
    }

    /**
     * Works on the popup opened last, so an Options tap or a long press must come just before; the
     * delete item asks for confirmation, which this answers yes.
     */
    private static void confirmDelete() {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.nav_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
    }

    private static int folderId(String name) {
        return AppRun.db(() -> {
            for (Folder f : MainActivity.myAppDatabase.folderDao().getAllFolders()) {
                if (f.getName().equals(name)) {
                    return f.getId();
                }
            }
            return -2;
        });
    }

    @Test
    public void browseTabListsCreatesOpensAndDeletesFoldersAndEmptiesTheTrash() {
        homescreen home = AppRun.home();
        ((BottomNavigationView) home.findViewById(R.id.main_nav)).setSelectedItemId(R.id.nav_browse);
        AppRun.idle(0);
        RecyclerView rv = home.findViewById(R.id.rv_folders);
        // With no folders, the grid holds only the Trash card.
        assertEquals(List.of("Trash"), AppRun.texts(rv, R.id.folder_name_id));

        // An empty name is refused with a toast, and no row is written.
        newFolder(home, "");
        assertEquals(home.getString(R.string.text_wrong_cat_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppRun.db(MainActivity.myAppDatabase.folderDao()::getAllFolders).size());
        newFolder(home, "Work");
        newFolder(home, "Home");
        // Folders appear in creation order, matching getAllFolders' order by id, and Trash stays
        // last.
        assertEquals(List.of("Work", "Home", "Trash"), AppRun.texts(rv, R.id.folder_name_id));

        Folder ideas = new Folder();
        ideas.setName("Ideas");
        AppRun.db(() -> {
            MainActivity.myAppDatabase.folderDao().addFolder(ideas);
            return null;
        });
        // A folder written straight to the database shows only after the refresh button reloads
        // the grid.
        home.findViewById(R.id.btnRefresh).performClick();
        assertEquals(home.getString(R.string.msg_refresh), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Work", "Home", "Ideas", "Trash"), AppRun.texts(rv, R.id.folder_name_id));
        assertEquals(View.GONE, AppRun.card(rv, 3).findViewById(R.id.btnOptions).getVisibility());

        home.findViewById(R.id.btnSearch).performClick();
        assertEquals(search.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        int work = folderId("Work");
        AppRun.card(rv, 0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(viewFolder.class.getName(), open.getComponent().getClassName());
        // The extras carry the folder's database id and name; 0 appears only if the extra is
        // missing.
        assertEquals(work, open.getIntExtra("folder_id", 0));
        assertEquals("Work", open.getStringExtra("folder_name"));
        AppRun.card(rv, 3).performClick();
        assertEquals(opentrash.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Three notes: one live note in Work, one live note with no folder (-1) and one in the
        // trash (status 0).
        AppRun.note("report", "", work, 0, 0, 1);
        AppRun.note("loose", "", -1, 0, 0, 1);
        AppRun.note("old", "", -1, 0, 0, 0);
        // Deleting Work also deletes its note, so two of the three notes remain, and Home and
        // Ideas move up.
        AppRun.card(rv, 0).findViewById(R.id.btnOptions).performClick();
        confirmDelete();
        assertNull(AppRun.db(() -> MainActivity.myAppDatabase.folderDao().getFolderName(work)));
        assertEquals(2, (int) AppRun.db(MainActivity.myAppDatabase.noteDao()::CountAllNotes));
        assertEquals(List.of("Home", "Ideas", "Trash"), AppRun.texts(rv, R.id.folder_name_id));
        AppRun.card(rv, 1).performLongClick();
        confirmDelete();
        assertEquals(List.of("Home", "Trash"), AppRun.texts(rv, R.id.folder_name_id));
        assertEquals(1, AppRun.db(MainActivity.myAppDatabase.folderDao()::getAllFolders).size());

        // On the Trash card, now at index 1, a long press opens the empty-trash dialog at once,
        // with no popup.
        AppRun.card(rv, 1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
        // The app empties the trash without telling the test when it is done, so the test polls
        // the database until no trashed note is left; the loose live note stays.
        AppRun.await(() -> AppRun.db(MainActivity.myAppDatabase.noteDao()::CountTrashNotes) == 0);
        assertEquals(1, (int) AppRun.db(MainActivity.myAppDatabase.noteDao()::CountAllNotes));
        assertEquals(List.of("Home", "Trash"), AppRun.texts(rv, R.id.folder_name_id));
    }

    /** The texts that a card shows: those of its text views that are visible, with every parent. */
    private static List<String> shown(View view, List<String> texts) {
        // A hidden view hides everything under it, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    @Test
    public void theOptionsCaptionGoesWithItsButton() {
        homescreen home = AppRun.home();
        AppRun.folder("Work");
        AppRun.tab(home, R.id.nav_browse);
        RecyclerView rv = home.findViewById(R.id.rv_folders);
        // A folder card shows its name and the Options caption; the Trash card shows only its
        // name.
        assertEquals(List.of("Work", home.getString(R.string.label_options)), shown(AppRun.card(rv, 0), new ArrayList<>()));
        assertEquals(List.of("Trash"), shown(AppRun.card(rv, 1), new ArrayList<>()));
    }

    /** The image that a card shows, and what it shows of its Options button and caption. */
    private static String look(View card) {
        return AppRun.icon(card, R.id.folder_image)
                + " " + card.findViewById(R.id.btnOptions).getVisibility() + " " + card.findViewById(R.id.lblOptions).getVisibility();
    }

    @Test
    public void foldersShownAfterTheTrashCardKeepTheFolderLook() {
        homescreen home = AppRun.home();
        AppRun.tab(home, R.id.nav_browse);
        // Thirty folders plus the Trash card are more cards than fit on one screen, so views are
        // recycled while the list scrolls.
        for (int i = 0; i < 30; i++) {
            newFolder(home, "F" + i);
        }
        RecyclerView rv = home.findViewById(R.id.rv_folders);
        AppRun.layout(rv, home.getResources().getDisplayMetrics().heightPixels);
        rv.scrollBy(0, 100000);
        View trash = rv.getChildAt(rv.getChildCount() - 1);
        // At the end of the list, the last child is adapter position 30: the Trash card, with its
        // own image and both Options views gone.
        assertEquals(30, rv.getChildAdapterPosition(trash));
        assertEquals(R.drawable.folder_theme2_trash + " " + View.GONE + " " + View.GONE, look(trash));

        rv.scrollBy(0, -100000);
        assertEquals(0, rv.getChildAdapterPosition(rv.getChildAt(0)));
        // Back at the top, every card on screen is a folder, so any view that showed the Trash
        // card must have got back the folder image and the visible Options button and caption.
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertEquals(R.drawable.folder_theme2 + " " + View.VISIBLE + " " + View.VISIBLE, look(rv.getChildAt(i)));
        }
    }
}
