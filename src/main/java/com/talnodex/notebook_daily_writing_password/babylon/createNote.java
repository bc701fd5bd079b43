/*
 * Edits a single note: when started with a "flag" extra of 1 (also the default) it begins an empty
 * note, and with any other flag it loads the row for the "id" extra and fills the fields. The
 * editing state lives in fields (note_category, note_isFav, note_isSecured, note_color) that the
 * toolbar buttons change through change_fav_state, change_secure_state, update_color and
 * selectSection. Saving, by the save button or the on-screen back button, builds a fresh Note from
 * those fields and the two text boxes, writes it with update_note when FLAG is 2 and with
 * insert_note otherwise, and then finishes the activity. Database reads block the UI thread with
 * join, while writes run on a background thread that is not awaited.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnodex.notebook_daily_writing_password.babylon.Extra.CoreAppUtils;
import com.talnodex.notebook_daily_writing_password.babylon.Extra.ManageAppPreferences;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class createNote extends AppCompatActivity {
    /**
     * Mode taken from the intent in createUI; 2 makes the save path update an existing row, and
     * any other value inserts a new one.
     */
    public int FLAG = 2;
    /**
     * Tracks whether the toolbar is collapsed; changeDROP_DOWN_STATE reads and flips it, so it
     * must match what is on screen.
     */
    public boolean STATE_DROPDOWN_IS_HIDDEN = false;
    /**
     * Names shown in the colour dialog; their order has to match the case numbers in update_color,
     * since the picked index is passed straight there.
     */
    private String[] availableColors;
    private EditText txtSubject,txtBody;
    /**
     * note_color holds the hex string last passed to set_color and is the value saved with the
     * note.
     */
    private String note_subject,note_body,note_color;
    private int selectedFolder;
    private List<Folder> folders = new ArrayList<>();
    /**
     * Holds the loaded row in edit mode; update_note reads only its id, so the update targets the
     * note that was opened.
     */
    public Note openedNote = new Note();


    /**
     * Parallel lists filled by fill_folder_array: position i in category_names is the label for
     * the folder id at position i in category_ids, with "None" and id -1 at position 0.
     */
    private List<String> category_names = new ArrayList<>();
    private List<Integer> category_ids = new ArrayList<Integer>();

    private int note_isFav = 0;
    private int note_isSecured = 0;
    /**
     * Folder id saved with the note; -1 matches the "None" entry, so a new note starts outside any
     * folder.
     */
    private int note_category = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_note);
        CoreAppUtils.setLightStatusBar(getWindow().getDecorView().getRootView(), this);
        // createUI runs before availableColors is built; it only calls update_color(0), which does
        // not read that array.
        createUI();
        handleButtonClicks();
        availableColors = new String[] {
                getString(R.string.color_white),
                getString(R.string.color_yellow),
                getString(R.string.color_light_green),
                getString(R.string.color_pink),
                getString(R.string.color_green),
                getString(R.string.color_blue),
                getString(R.string.color_gray),
                getString(R.string.color_red),
                getString(R.string.color_purple),
                getString(R.string.color_deep_purple),
                getString(R.string.color_orange),
                getString(R.string.color_brown)
        };
    }

    public void createUI(){
        txtSubject = findViewById(R.id.txtTitle);
        txtBody = findViewById(R.id.txtNote);
        STATE_DROPDOWN_IS_HIDDEN = false;
        // With the flag just set to false, this single toggle leaves the toolbar collapsed when
        // the screen opens.
        changeDROP_DOWN_STATE();
        fill_folder_array();
        // A missing "flag" extra reads as 1, so a plain start opens a blank note; a missing "id"
        // also reads as 1 but is used only outside insert mode.
        FLAG = getIntent().getIntExtra("flag",1);
        int note_id = getIntent().getIntExtra("id", 1);
        if(FLAG == 1){
            change_fav_state(0,false);
            change_secure_state(0,false);
            update_color(0);
        }
        else
        {
          openedNote = readNoteDataFromDb(note_id);
          txtSubject.setText(openedNote.getSubject());
          txtBody.setText(openedNote.getBody());
          // showToast false restores the saved state silently. A stored secure value of 1 is
          // applied only if a password is set; otherwise the set-password dialog appears and
          // note_isSecured keeps its initial 0.
          change_secure_state(openedNote.getIs_secured(),false);
          change_fav_state(openedNote.getIs_fav(),false);
          // Restoring the folder id here lets selectSection pre-check that folder in its list.
          note_category = openedNote.getFolder_id();
          set_color(openedNote.getNote_color());
        }
    }
    private Note readNoteDataFromDb(final int id){
        // The one-slot array lets the anonymous Runnable hand its result back, since it can only
        // capture final locals.
        final Note[] readNote = {new Note()};
        Note n = new Note();

        Thread onThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readNote[0] = MainActivity.myAppDatabase.noteDao().openNote(id);
            }
        });
        onThread.start();
        try {
            // join makes the caller wait for the query, so the returned Note is complete; if the
            // wait is interrupted, the blank Note in n is returned instead.
            onThread.join();
            n = readNote[0];
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return n;
    }
    /**
     * Offers four snippets, appended to the end of the body rather than at the cursor: a bullet on
     * a new line, the current date and time in the locale's default format, a line break, or the
     * full name stored in ManageAppPreferences.
     */
    public void insert_to_note()
    {
        final AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.op_insert))
                .setIcon(R.drawable.applogo)
                .setItems(new String[]{
                        getString(R.string.qa_listelement),
                        getString(R.string.qa_timestamp),
                        getString(R.string.qa_newline),
                        getString(R.string.qa_signature)}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                // The bullet always starts a new line, so an empty body gets a
                                // leading line break, which trim removes on save.
                                txtBody.append("\n" + "\u25CF");
                                break;
                            case 1:
                                // the timestamp stays inline, between two spaces
                                txtBody.append(" " + DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " ");
                                break;
                            case 2:
                                txtBody.append("\n");
                                break;
                            case 3:
                                txtBody.append(ManageAppPreferences.getFullName(createNote.this));
                                break;
                        }
                    } });
        AlertDialog alert = b.create();
        alert.show();
    }
    public void handleButtonClicks(){
        ImageView btnShowMenu = findViewById(R.id.btnShowMenu);

        btnShowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDROP_DOWN_STATE();
            }
        });
        ImageButton btnSectionSelector = findViewById(R.id.btnSectionChooser);

        btnSectionSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSection();
            }
        });

        ImageButton btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this on-screen back button saves exactly like the save button before
                // closing.
                if(FLAG == 2)
                {
                    // there is update !
                    update_note();
                }else
                {
                    //there is nothing to update insert-mode
                    insert_note();
                }
                finish();
            }
        });

        final ImageButton btnColorChooser = findViewById(R.id.colorChooserBtn);

        btnColorChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder b = new AlertDialog.Builder(createNote.this);

                b.setTitle(getString(R.string.in_selectBackground))
                        .setIcon(R.drawable.color_palette)
                        .setItems(availableColors, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // which is the position in availableColors, and update_color maps
                                // that same index to a hex value.
                                update_color(which);
                            } });
                AlertDialog alert = b.create();
                alert.show();
            }
        });

        final ImageButton btnFav = findViewById(R.id.btnFav);

        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 1 and 0 with a toast, since showToast is true for user clicks.
                if(note_isFav == 1){
                    change_fav_state(0,true);
                }else {
                    change_fav_state(1,true);
                }
            }
        });

        ImageButton btnInsert = findViewById(R.id.btnInsert);

        btnInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insert_to_note();
            }
        });

        ImageButton btnSecure = findViewById(R.id.btnSecured);

        btnSecure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the lock on can fail in change_secure_state when no password is set. In
                // that case the value stays 0 and the next click tries again.
                if(note_isSecured == 1){
                    change_secure_state(0,true);
                }else {
                    change_secure_state(1,true);
                }
            }
        });
        Button btnUpdate = findViewById(R.id.btnSave);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save path as the back button; finish runs right after, without waiting for
                // the write thread.
                if(FLAG == 2)
                {
                    // update ...
                    update_note();
                }else
                {
                    //insert-mode
                    insert_note();
                }

                finish();
            }
        });

    }

    /**
     * The checked row is the position of note_category in category_ids; an id missing from the
     * list gives -1, so no row is checked. Choosing a row stores the id at that position, e.g. row
     * 0 sets -1 ("None"). Only the field changes here; it is written when the note is saved.
     */
    private void selectSection(){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(createNote.this);
        mBuilder.setTitle(getString(R.string.in_selectSection));
        mBuilder.setIcon(R.drawable.folder_theme2);
        mBuilder.setSingleChoiceItems(category_names.toArray(new String[category_names.size()]), category_ids.indexOf(note_category), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                note_category = category_ids.get(which);
                Toast toast = Toast.makeText(createNote.this, "Section  " + category_names.get(which).toString() + " selected", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                dialog.dismiss();
            }
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * Builds a new Note from the current fields with the loaded id, trimmed text and status 1. If
     * both trimmed subject and body are empty, nothing is written. Either way it returns true
     * right after deciding, since the write thread is started but not joined.
     */
    private boolean update_note() {
        final boolean[] is_success = {false};
        final Note new_note = new Note();
        new_note.setNote_id(openedNote.getNote_id());
        new_note.setSubject(txtSubject.getText().toString().trim());
        new_note.setBody(txtBody.getText().toString().trim());
        new_note.setFolder_id(note_category);
        new_note.setIs_fav(note_isFav);
        new_note.setNote_color(note_color);
        new_note.setIs_secured(note_isSecured);
        // The date is stored as a string in the device's default date-time format, not as a
        // timestamp.
        new_note.setNote_date(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
        new_note.setNote_status(1);

        Thread onThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.myAppDatabase.noteDao().update_note(new_note);
                is_success[0] = true;
            }
        });

        if(new_note.getBody().isEmpty() && new_note.getSubject().isEmpty())
        {
            // do not store a empty note!
            is_success[0] = true;
        }
        else
        {
            onThread.start();
            is_success[0] = true;
        }

        return is_success[0];
    }
    /**
     * Maps colour indexes 0 to 11 to their hex strings; any other index falls to default and
     * leaves note_color and the background as they were.
     */
    public void update_color(int which)
    {
        switch (which){
            case 0:
                set_color("#f2f2f2");
                break;
            case 1:
                set_color("#FFDF68");
                break;
            case 2:
                set_color("#D8FED8");
                break;
            case 3:
                set_color("#FDDBE6");
                break;
            case 4:
                set_color("#B9FF94");
                break;
            case 5:
                set_color("#6CD6FF");
                break;
            case 6:
                set_color("#90A4AE");
                break;
            case 7:
                set_color("#E57373");
                break;
            case 8:
                set_color("#CE93D8");
                break;
            case 9:
                set_color("#B39DDB");
                break;
            case 10:
                set_color("#FFB74D");
                break;
            case 11:
                set_color("#8D6E63");
                break;
            default:
                break;
        }
    }
    /**
     * Stores the colour and repaints the main holder at once; Color.parseColor needs a string like
     * the #RRGGBB values that update_color passes.
     */
    private void set_color(String color){
        note_color = color;
        findViewById(R.id.main_holder).setBackgroundColor(Color.parseColor(note_color));
    }
    /**
     * Loads all folders on a worker thread and waits for them, then rebuilds the two parallel
     * lists in the order the DAO returns.
     */
    private void fill_folder_array()
    {
        Thread onThread = new Thread(new Runnable() {
            @Override
            public void run() {
                folders = MainActivity.myAppDatabase.folderDao().getAllFolders();
            }
        });
        onThread.start();
        try {
            // The lists are cleared before the wait, so if the join is interrupted they stay empty
            // and selectSection shows no rows.
            category_names.clear();
            category_ids.clear();
            onThread.join();
            // category : none
            category_names.add("None");
            category_ids.add(-1);
            for(int i = 0; i < folders.size(); i++) {
                category_names.add(folders.get(i).getName());
                category_ids.add(folders.get(i).getId());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets note_isFav and the star icon for flag 1 or 0; any other flag changes nothing. The toast
     * appears only when showToast is true, not when a loaded note is restored.
     */
    public void change_fav_state(int flag, boolean showToast){
        ImageButton btnFav = findViewById(R.id.btnFav);
        if(flag == 1){
            note_isFav = 1;
            btnFav.setImageResource(R.drawable.star_filled);
            if(showToast) {
                Toast fav_toast = Toast.makeText(createNote.this, getString(R.string.in_stateFav), Toast.LENGTH_SHORT);
                fav_toast.setGravity(Gravity.CENTER, 0, 0);
                fav_toast.show();
            }
        }else if(flag == 0){
            note_isFav = 0;
            btnFav.setImageResource(R.drawable.star_border);
            if(showToast){
                Toast fav_toast = Toast.makeText(createNote.this, getString(R.string.in_stateUnfav), Toast.LENGTH_SHORT);
                fav_toast.setGravity(Gravity.CENTER,0,0);
                fav_toast.show();
            }
        }
    }
    /**
     * Turning the lock on needs ManageAppPreferences.isPasswordRequired to be true; otherwise only
     * an explanatory dialog is shown and the state is left as it was. Turning it off always
     * applies.
     */
    public void change_secure_state(int flag, boolean showToast){
        ImageButton btnSecure = findViewById(R.id.btnSecured);
        if(flag == 1){
            if(ManageAppPreferences.isPasswordRequired(createNote.this))
            {
                note_isSecured = 1;
                btnSecure.setImageResource(R.drawable.ic_lock);
                if(showToast) {
                    Toast fav_toast = Toast.makeText(createNote.this, getString(R.string.in_stateSec), Toast.LENGTH_SHORT);
                    fav_toast.setGravity(Gravity.CENTER, 0, 0);
                    fav_toast.show();
                }
            }else
            {
                // The OK handler is empty, so tapping it only dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.in_setPass))
                        .setMessage(getString(R.string.in_setPassDesc))
                        .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        }else if(flag == 0){
            note_isSecured = 0;
            btnSecure.setImageResource(R.drawable.ic_unlock);
            if(showToast)
            {
                Toast fav_toast = Toast.makeText(createNote.this, getString(R.string.in_stateUnSec), Toast.LENGTH_SHORT);
                fav_toast.setGravity(Gravity.CENTER,0,0);
                fav_toast.show();
            }
        }
    }
    /**
     * Same build and empty-text check as update_note, but no id is set, so the DAO inserts a new
     * row; it returns true on every path.
     */
    public boolean insert_note() {
        final boolean[] is_success = {false};
        final Note new_note = new Note();
        new_note.setSubject(txtSubject.getText().toString().trim());
        new_note.setBody(txtBody.getText().toString().trim());
        new_note.setFolder_id(note_category);
        new_note.setIs_fav(note_isFav);
        new_note.setNote_color(note_color);
        new_note.setIs_secured(note_isSecured);
        new_note.setNote_date(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
        new_note.setNote_status(1);

        Thread onThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.myAppDatabase.noteDao().insertNote(new_note);
                is_success[0] = true;
            }
        });

        if(new_note.getBody().isEmpty() && new_note.getSubject().isEmpty())
        {
            // do not store a empty note!
            is_success[0] = true;
        }
        else
        {
            onThread.start();
            is_success[0] = true;
        }

        return is_success[0];
    }
    /**
     * Flips the toolbar between collapsed and expanded: it hides or shows the five action buttons,
     * resizes the card and swaps the arrow icon.
     */
    public void changeDROP_DOWN_STATE(){
        ImageView btnShowMenu = findViewById(R.id.btnShowMenu);
        CardView dd = findViewById(R.id.constraintLayout2);
        ImageButton btnInsert = findViewById(R.id.btnInsert);
        ImageButton btnSectionSelector = findViewById(R.id.btnSectionChooser);
        ImageButton btnCustomColor = findViewById(R.id.colorChooserBtn);
        ImageButton btnFav = findViewById(R.id.btnFav);
        ImageButton btnSecure = findViewById(R.id.btnSecured);

        ViewGroup.LayoutParams params = dd.getLayoutParams();
        if (STATE_DROPDOWN_IS_HIDDEN == false){
            // HIDE MENU ...
            btnInsert.setVisibility(View.GONE);
            btnSectionSelector.setVisibility(View.GONE);
            btnCustomColor.setVisibility(View.GONE);
            btnFav.setVisibility(View.GONE);
            btnSecure.setVisibility(View.GONE);

            STATE_DROPDOWN_IS_HIDDEN = true;

            final float scale = getResources().getDisplayMetrics().density;
            // Converts 50 dp to pixels, rounding to nearest: at density 2.0, 50 * 2.0 + 0.5 =
            // 100.5, cast to 100 px.
            int pixels = (int) (50 * scale + 0.5f);

            params.height = pixels;
            dd.setLayoutParams(params);
            btnShowMenu.setImageResource(R.drawable.ic_down);
        }else{
            // SHOW MENU ...
            btnInsert.setVisibility(View.VISIBLE);
            btnSectionSelector.setVisibility(View.VISIBLE);
            btnCustomColor.setVisibility(View.VISIBLE);
            btnFav.setVisibility(View.VISIBLE);
            btnSecure.setVisibility(View.VISIBLE);

            STATE_DROPDOWN_IS_HIDDEN = false;

            final float scale = getResources().getDisplayMetrics().density;
            // 130 dp with the same rounding, e.g. 260 px at density 2.0.
            int pixels = (int) (130 * scale + 0.5f);

            params.height = pixels;
            dd.setLayoutParams(params);
            btnShowMenu.setImageResource(R.drawable.arrow_top);
        }

    }
}
