/*
 * Lists trashed notes in a one-column list and offers a popup menu to restore them all, delete
 * them all, or reload the list. Each database call runs on its own worker thread, and the UI
 * thread joins it before touching views, so the adapter is always built from a finished query.
 * Restore-all and delete-all first ask for confirmation; on yes they run the bulk operation, show
 * a toast and call bindTrashList to redraw. handleClicks and CreateUI run after setContentView
 * because both look up views in the inflated layout.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.talnodex.notebook_daily_writing_password.babylon.Adapters.NotesTrashList;
import com.talnodex.notebook_daily_writing_password.babylon.Extra.CoreAppUtils;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.util.ArrayList;
import java.util.List;

public class opentrash extends AppCompatActivity {
    /**
     * Reassigned by each bindTrashList call; the adapter receives whichever list object is current
     * at that moment.
     */
    List<Note> allNotes = new ArrayList<>();
    NotesTrashList nva;


    /**
     * The trash list is bound here through CreateUI and again in onResume, which follows onCreate,
     * so a fresh start queries twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opentrash);

        CoreAppUtils.setLightStatusBar(getWindow().getDecorView().getRootView(), this);
        handleClicks();
        CreateUI();
    }

    /**
     * Reloads whenever this screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindTrashList();
    }

    public void CreateUI(){
        bindTrashList();
    }


    /**
     * Fetches trashed notes off the UI thread, waits in join, then swaps in a new adapter; an
     * interrupt skips the rebind and leaves the previous list on screen.
     */
    public void bindTrashList(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                allNotes = MainActivity.myAppDatabase.noteDao().getTrashNotes();
            }
        });

        thread.start();

        try {
            thread.join();
            final RecyclerView rv = findViewById(R.id.item_view_trash);
            nva = new NotesTrashList(this, allNotes);
            rv.setLayoutManager(new GridLayoutManager(this, 1));
            rv.setAdapter(nva);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void handleClicks(){
        ImageButton goBack = findViewById(R.id.btnBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The view with id btnSearch opens the trash options menu here, not a search.
        ImageButton openOptions = findViewById(R.id.btnSearch);
        openOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(opentrash.this, view);
                popup.getMenuInflater().inflate(R.menu.menu_op_trash, popup.getMenu());
                popup.show();

                // Setting the listener after show() still works, because a click reaches it only
                // when the user taps an item later.
                popup.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                // Item ids outside these three cases fall through and nothing
                                // happens.
                                switch (item.getItemId()){
                                    case R.id.nav_restore_all:
                                        restoreAllNotes();
                                        break;
                                    case R.id.nav_delete_all:
                                        deleteAllNotes();
                                        break;
                                    case R.id.nav_refresh_list:
                                        bindTrashList();
                                        break;
                                }
                                return false;
                            }
                        }
                );
            }
        });
    }

    /**
     * Asks for confirmation, then runs the DAO's bulk delete from trash and rebinds the list;
     * choosing no only closes the dialog.
     */
    private void deleteAllNotes() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.text_delete))
                .setMessage(getString(R.string.text_delete_msg))
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.myAppDatabase.noteDao().DeleteAllFromTrash();
                            }
                        });

                        thread.start();
                        try {
                            // The toast and rebind wait here, so the list query runs only after
                            // the delete has completed.
                            thread.join();
                            Toast.makeText(opentrash.this, getString(R.string.text_deleted), Toast.LENGTH_SHORT).show();
                            bindTrashList();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                })

                .setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
                    // Empty listener: the dialog closes by itself and nothing changes.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


    /**
     * Same confirm, run, toast and rebind sequence as deleteAllNotes, but calls the DAO's bulk
     * restore instead.
     */
    private void restoreAllNotes() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.text_restore))
                .setMessage(getString(R.string.text_restore_msg))
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.myAppDatabase.noteDao().RestoreAllNotesFromTrash();
                            }
                        });

                        thread.start();
                        try {
                            // The rebind comes after join, so it queries only once the restore has
                            // completed.
                            thread.join();
                            Toast.makeText(opentrash.this, getString(R.string.text_restored), Toast.LENGTH_SHORT).show();
                            bindTrashList();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                })

                .setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

}
