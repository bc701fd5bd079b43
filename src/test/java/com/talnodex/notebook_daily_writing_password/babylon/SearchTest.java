package com.talnodex.notebook_daily_writing_password.babylon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the search screen opened from the Home tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static View card(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void note(String subject, String body, int status) {
        Note note = new Note();
        note.setSubject(subject);
        note.setBody(body);
        note.setFolder_id(-1);
        note.setNote_color("#f2f2f2");
        note.setNote_status(status);
        AppRun.db(() -> {
            MainActivity.myAppDatabase.noteDao().insertNote(note);
            return null;
        });
    }

    private static List<String> find(search screen, String term) {
        ((EditText) screen.findViewById(R.id.txtInput)).setText(term);
        screen.findViewById(R.id.btnSearch).performClick();
        RecyclerView rv = screen.findViewById(R.id.data_show);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            found.add(((TextView) card(rv, i).findViewById(R.id.note_title)).getText().toString());
        }
        found.sort(null);
        return found;
    }

    @Test
    public void searchFindsLiveNotesBySubjectOrBodyAndOpensThem() {
        homescreen home = AppRun.home();
        note("Groceries", "milk", 1);
        note("Ideas", "buy more MILK", 1);
        note("Milk in the trash", "", 0);
        note("Other", "nothing", 1);
        home.findViewById(R.id.btnSearch).performClick();
        search screen = AppRun.next(home, search.class);
        View notFound = screen.findViewById(R.id.not_found_error);

        assertEquals(List.of(), find(screen, "absent"));
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertEquals(List.of("Groceries", "Ideas"), find(screen, " milk "));
        assertEquals(View.GONE, notFound.getVisibility());
        assertEquals(List.of("Other"), find(screen, "Oth"));

        card(screen.findViewById(R.id.data_show), 0).findViewById(R.id.card_note_view).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(createNote.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("flag", 1));
        int other = AppRun.db(MainActivity.myAppDatabase.noteDao()::getAllNotes).get(0).getNote_id();
        assertEquals(other, open.getIntExtra("id", 0));
    }
}
