/*
 * Runs the note and folder DAOs against the database that starting the app leaves in
 * MainActivity.myAppDatabase, and checks counts, list order, search, and the trash, folder and
 * delete rules. Each test writes its rows through AppRun.note and AppRun.folder, then reads them
 * back through AppRun.db, which takes a call that returns a value; calls with nothing to return
 * hand back null. In AppRun.note, as the subjects show, the fourth to sixth arguments set
 * favourite, locked, and live (1) or trashed (0), and -1 as the third means no folder.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import com.talnodex.notebook_daily_writing_password.babylon.database.dao.FolderDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.dao.NoteDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The note counts and the data rules the screens rest on, on the database the splash builds. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private NoteDao notes;
    private FolderDao folders;

    @Before
    public void openTheAppsDatabase() {
        // Must run before the two DAO reads below, since starting the app to its home screen is
        // what sets MainActivity.myAppDatabase.
        AppRun.home();
        notes = MainActivity.myAppDatabase.noteDao();
        folders = MainActivity.myAppDatabase.folderDao();
    }

    /**
     * Keeps the DAO's order, so assertions on the result check how the query sorts and not only
     * which notes it returns.
     */
    private static List<String> subjects(List<Note> list) {
        List<String> names = new ArrayList<>();
        for (Note n : list) {
            names.add(n.getSubject());
        }
        return names;
    }

    @Test
    public void countsLiveTrashedFavouriteAndLockedNotes() {
        AppRun.note("live", "a", -1, 0, 0, 1);
        AppRun.note("fav", "b", -1, 1, 0, 1);
        AppRun.note("locked", "c", -1, 0, 1, 1);
        AppRun.note("trashed fav and locked", "d", -1, 1, 1, 0);
        // Secured and favourite counts leave out the trashed note, while CountAllNotes counts
        // every row, live or trashed: the 4 rows give 1 secured, 1 trashed, 1 favourite and 4 in
        // all.
        assertEquals(1, (int) AppRun.db(notes::CountSecuredNotes));
        assertEquals(1, (int) AppRun.db(notes::CountTrashNotes));
        assertEquals(1, (int) AppRun.db(notes::CountFavouritesNotes));
        assertEquals(4, (int) AppRun.db(notes::CountAllNotes));
    }

    @Test
    public void trashRestoresAndEmpties() {
        AppRun.note("one", "", -1, 0, 0, 1);
        AppRun.note("two", "", -1, 0, 0, 1);
        AppRun.note("three", "", -1, 0, 0, 1);
        // getAllNotes lists newest first, so live holds three, two, one; the list stays as
        // captured, so live.get(i) names the same note through every later change.
        List<Note> live = AppRun.db(notes::getAllNotes);
        assertEquals(List.of("three", "two", "one"), subjects(live));

        AppRun.db(() -> {
            notes.sentToTrash(live.get(0).getNote_id());
            notes.sentToTrash(live.get(1).getNote_id());
            return null;
        });
        assertEquals(List.of("one"), subjects(AppRun.db(notes::getAllNotes)));
        assertEquals(2, AppRun.db(notes::getTrashNotes).size());

        AppRun.db(() -> {
            notes.RestoreNotebyId(live.get(0).getNote_id());
            return null;
        });
        // The restored note goes back to its place by age, ahead of one.
        assertEquals(List.of("three", "one"), subjects(AppRun.db(notes::getAllNotes)));

        AppRun.db(() -> {
            notes.sentToTrash(live.get(2).getNote_id());
            notes.RestoreAllNotesFromTrash();
            return null;
        });
        assertEquals(3, AppRun.db(notes::getAllNotes).size());

        AppRun.db(() -> {
            notes.sentToTrash(live.get(1).getNote_id());
            // DeleteAllFromTrash removes rows rather than hiding them: CountAllNotes, which
            // includes trashed notes, falls from 3 to 2.
            notes.DeleteAllFromTrash();
            return null;
        });
        assertEquals(List.of("three", "one"), subjects(AppRun.db(notes::getAllNotes)));
        assertEquals(2, (int) AppRun.db(notes::CountAllNotes));
    }

    @Test
    public void searchMatchesSubjectOrBodyOfLiveNotes() {
        AppRun.note("Groceries", "milk", -1, 0, 0, 1);
        AppRun.note("Ideas", "buy more milk", -1, 0, 0, 1);
        AppRun.note("Milk in the trash", "", -1, 0, 0, 0);
        AppRun.note("Other", "nothing", -1, 0, 0, 1);
        List<String> found = subjects(AppRun.db(() -> notes.searchNotesByTitle("milk")));
        // The query's order is not what is checked here, so the names are sorted first; the
        // trashed note is left out although its subject contains the word.
        found.sort(null);
        assertEquals(List.of("Groceries", "Ideas"), found);
        assertEquals(0, AppRun.db(() -> notes.searchNotesByTitle("absent")).size());
    }

    @Test
    public void foldersAreListedNamedRenamedAndDeletedWithTheirNotes() {
        int work = AppRun.folder("Work");
        int home = AppRun.folder("Home");
        assertEquals("Work", AppRun.db(() -> folders.getFolderName(work)));
        AppRun.db(() -> {
            folders.updateFolderbyId(home, "House");
            return null;
        });
        // Folders come back in the order they were added, unlike notes, with the rename applied.
        List<Folder> all = AppRun.db(folders::getAllFolders);
        assertEquals(2, all.size());
        assertEquals("Work", all.get(0).getName());
        assertEquals("House", all.get(1).getName());

        AppRun.note("report", "", work, 0, 0, 1);
        AppRun.note("old report", "", work, 0, 0, 0);
        AppRun.note("chores", "", home, 0, 0, 1);
        // Only the folder's live note is listed; old report is trashed.
        assertEquals(List.of("report"), subjects(AppRun.db(() -> notes.NoteInFolderList(work))));

        // deleteFolderbyId takes a Folder, and only its id is set here.
        Folder gone = new Folder();
        gone.setId(work);
        AppRun.db(() -> {
            folders.deleteFolderbyId(gone);
            return null;
        });
        assertNull(AppRun.db(() -> folders.getFolderName(work)));
        // Deleting the folder also removes its notes, the trashed one included, so only chores
        // remains and the total is 1.
        assertEquals(List.of("chores"), subjects(AppRun.db(notes::getAllNotes)));
        assertEquals(1, (int) AppRun.db(notes::CountAllNotes));
    }

    @Test
    public void clearSectionDeletesAFoldersNotesWhileMoveToTrashKeepsThem() {
        int work = AppRun.folder("Work");
        int home = AppRun.folder("Home");
        AppRun.note("report", "", work, 0, 0, 1);
        AppRun.note("memo", "", work, 0, 0, 1);
        AppRun.note("chores", "", home, 0, 0, 1);
        AppRun.db(() -> {
            // MoveToTrash takes a folder id and trashes both of that folder's notes, which stay in
            // the database.
            notes.MoveToTrash(work);
            return null;
        });
        assertEquals(0, AppRun.db(() -> notes.NoteInFolderList(work)).size());
        assertEquals(2, (int) AppRun.db(notes::CountTrashNotes));

        AppRun.db(() -> {
            notes.RestoreAllNotesFromTrash();
            // After the restore both Work notes are live again; clearSection then deletes them
            // outright, so the total drops to 1.
            notes.clearSection(work);
            return null;
        });
        assertEquals(List.of("chores"), subjects(AppRun.db(notes::getAllNotes)));
        assertEquals(1, (int) AppRun.db(notes::CountAllNotes));
    }
}
