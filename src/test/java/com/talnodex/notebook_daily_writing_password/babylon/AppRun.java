package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talnodex.notebook_daily_writing_password.babylon.Extra.ManageAppPreferences;
import com.talnodex.notebook_daily_writing_password.babylon.database.dao.NoteDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its own start for the tests: the launcher's activity, the screens it opens,
 * and the database the splash builds (whose queries Room keeps off the main thread).
 */
final class AppRun {
    private AppRun() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores what setup2 and settings would: the names, the PIN (-1 for none) and the switches. */
    static void user(int pin, boolean locked, boolean bio) {
        context().getSharedPreferences(context().getString(R.string.packageid), Context.MODE_PRIVATE)
                .edit().putBoolean("firstrun", false).commit();
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("user_first", "Ada").putString("user_last", "Lovelace")
                .putBoolean("sec_enabled", locked).putBoolean("bio_enabled", bio).commit();
        if (pin != -1) {
            ManageAppPreferences.setPin(context(), pin);
        }
    }

    /** Launches the app as the launcher would and lets the splash run; returns the splash. */
    static Activity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = start(intent);
        idle(1200);
        return splash;
    }

    /** Starts the activity that an intent names, as the system would. */
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that the given one opened last, and checks its class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was opened", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return expected.cast(start(intent));
    }

    /** Launches the app with a finished setup and no lock, and opens the home screen. */
    static homescreen home() {
        user(-1, false, false);
        return next(launch(), homescreen.class);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs database work on a worker thread and waits for its result. */
    static <T> T db(Callable<T> work) {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            worker.shutdown();
        }
    }

    /** Waits for a write that the app starts and does not wait for itself. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle(0);
    }

    /** Stores a note in the app's database and returns its id (status 1 live, 0 in the trash). */
    static int note(String subject, String body, int folder, int fav, int secured, int status) {
        Note note = new Note();
        note.setSubject(subject);
        note.setBody(body);
        note.setFolder_id(folder);
        note.setNote_color("#f2f2f2");
        note.setIs_fav(fav);
        note.setIs_secured(secured);
        note.setNote_status(status);
        return db(() -> {
            NoteDao notes = MainActivity.myAppDatabase.noteDao();
            notes.insertNote(note);
            return (status == 1 ? notes.getAllNotes() : notes.getTrashNotes()).get(0).getNote_id();
        });
    }

    /** Stores a folder in the app's database and returns its id. */
    static int folder(String name) {
        Folder folder = new Folder();
        folder.setName(name);
        return db(() -> {
            MainActivity.myAppDatabase.folderDao().addFolder(folder);
            List<Folder> all = MainActivity.myAppDatabase.folderDao().getAllFolders();
            return all.get(all.size() - 1).getId();
        });
    }

    /** Picks a tab of the home screen's bottom navigation. */
    static void tab(homescreen home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.main_nav)).setSelectedItemId(item);
        idle(0);
    }

    /** Lays a list out 1080 px wide and the given height. */
    static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** Lays a list out on a tall screen and returns the view of one of its cards. */
    static View card(RecyclerView list, int position) {
        layout(list, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The drawable resource that an image view of a card shows. */
    static int icon(View card, int view) {
        return shadowOf(((ImageView) card.findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    /** The number of cards that a list's adapter tells its views of from now on, by the changes that it reports. */
    static int[] reported(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int[] count = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int items) {
                count[0] += items;
            }

            @Override
            public void onItemRangeRemoved(int start, int items) {
                count[0] -= items;
            }
        });
        return count;
    }

    /** Long-presses a note card of a list and picks an item of its popup menu. */
    static Menu longPress(Activity screen, int list, int position, int item) {
        card(screen.findViewById(list), position).findViewById(R.id.card_note_view).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
        idle(0);
        return popup.getMenu();
    }

    /** Answers yes in the dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** The text that one view of each card of a list shows. */
    static List<String> texts(RecyclerView list, int view) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) card(list, i).findViewById(view)).getText().toString());
        }
        return texts;
    }
}
