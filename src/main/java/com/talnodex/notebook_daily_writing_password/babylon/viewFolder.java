/*
 * Shows the notes of one folder, chosen by the "folder_id" and "folder_name" extras of the
 * starting Intent. A missing id reads as 0. onResume loads the notes through NoteInFolderList on a
 * worker thread it joins, builds a new NoteinFolderList adapter, and switches between the list and
 * an empty-state layout. The options menu, the title label and the btnSearch popup lead to rename,
 * delete, clear-all and move-all-to-trash. Renaming and deleting are only offered when folder_id
 * is not -1. Each database write runs on its own Thread. Clear-all and move-to-trash empty
 * allNotes and show the empty state without waiting for the write.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talnodex.notebook_daily_writing_password.babylon.Adapters.NoteinFolderList;
import com.talnodex.notebook_daily_writing_password.babylon.Extra.CoreAppUtils;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.util.ArrayList;
import java.util.List;

public class viewFolder extends AppCompatActivity {
    // var to store category name
    EditText categoryName;
    // folder
    NoteinFolderList nva;
    /**
     * Starts as an empty list. bind_note_list replaces it with the query result, and
     * get_list_cleared_if decides what to show from its size.
     */
    List<Note> allNotes = new ArrayList<>();
    // Ads
    private InterstitialAd mInterstitialAd;
    /**
     * The banner is loaded once, in onCreate.
     */
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_folder);
        CoreAppUtils.setLightStatusBar(getWindow().getDecorView().getRootView(), viewFolder.this);
        // The title is set from the "folder_name" extra, not read from the database. A rename done
        // on this screen updates the label directly.
        bindUIText();
        detectButtonClicks();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // An AdRequest with no extra targeting options.
        mAdView.loadAd(adRequest);
    }
    @Override
    public void onResume()
    {
        // onResume runs after onCreate and each time the activity comes back to the foreground, so
        // the list is reloaded on every return.
        super.onResume();
        // List of note
        bind_note_list();
        // show the empty state if there are no notes
        get_list_cleared_if();
    }
    /**
     * Blocks the main thread with join until the folder's notes are loaded, then attaches a fresh
     * adapter. If join is interrupted, no adapter is set and allNotes keeps whatever it holds.
     */
    private void bind_note_list()
    {
        allNotes.clear();
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing "folder_id" extra reads as 0, and that 0 is the folder queried.
                allNotes = MainActivity.myAppDatabase.noteDao().NoteInFolderList(getIntent().getIntExtra("folder_id", 0));

            }
        });
        t.start();
        try {
            t.join();
            RecyclerView rv = findViewById(R.id.note_list_in_folder);
            // A new adapter is created on every resume rather than updating the old one. It also
            // gets the folder id.
            nva = new NoteinFolderList(viewFolder.this, allNotes, getIntent().getIntExtra("folder_id", 0));
            // A GridLayoutManager with a span count of 1 lays the notes out in a single column.
            rv.setLayoutManager(new GridLayoutManager(viewFolder.this, 1));
            rv.setAdapter(nva);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the empty state when allNotes is empty, and the list otherwise.
     */
    private void get_list_cleared_if()
    {
        ConstraintLayout not_found_data = findViewById(R.id.not_found_data);
        RecyclerView note_list = findViewById(R.id.note_list_in_folder);
        // Size 0 hides the RecyclerView with GONE, so only the empty-state layout takes space.
        if(allNotes.size()==0)
        {
            not_found_data.setVisibility(View.VISIBLE);
            note_list.setVisibility(View.GONE);
        }
        else
        {
            not_found_data.setVisibility(View.GONE);
            note_list.setVisibility(View.VISIBLE);
        }
    }
    /**
     * For folder_id -1 nothing is inflated, so the Edit and Delete items never appear and
     * onOptionsItemSelected only sees other items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Check for default folders
        if(getIntent().getIntExtra("folder_id", 0)!=-1)
        {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.view_folder_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit and Delete are handled and consumed here. Any other item, such as the home button,
        // goes to the superclass.
        switch (item.getItemId())
        {
            case R.id.nav_Edit:
                UpdateCategoryName();
                return true;
            case R.id.nav_Delete:
                DeleteCategory();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void detectButtonClicks()
    {
        // Back only finishes this activity. Nothing is saved here, since each action writes to the
        // database as it happens.
        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Folder name area
        TextView folderName = findViewById(R.id.lblFolderName);
        // Tapping the folder name opens the rename dialog, except for folder -1.
        folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getIntent().getIntExtra("folder_id", 0)!=-1)
                {
                    UpdateCategoryName();
                }
            }
        });

        // Despite its id, this button opens the folder-settings popup: delete, rename, clear all
        // notes, or move them all to trash.
        ImageButton btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(viewFolder.this,view);
                popupMenu.getMenuInflater().inflate(R.menu.folderview_folder_settings,popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                         switch (item.getItemId())
                        {
                            // Same -1 rule as the options menu and the title: a default folder is
                            // neither deleted nor renamed.
                            case R.id.nav_delete:
                                if(getIntent().getIntExtra("folder_id", 0)!=-1)
                                {
                                    DeleteCategory();
                                }
                                break;
                            case R.id.nav_rename:
                                if(getIntent().getIntExtra("folder_id", 0)!=-1)
                                {
                                    UpdateCategoryName();
                                }
                                break;
                            case R.id.nav_delete_all_notes:
                                ClearSection();
                                break;
                            case R.id.nav_move_to_trash_all:
                                MoveSectionToTrash();
                                break;
                                default:
                                    break;
                        }
                        return false;
                    }
                });
            }

        });

    }
    /**
     * Asks for confirmation. Yes starts MoveToTrash for the folder's notes, then empties allNotes
     * so the empty state shows.
     */
    private void MoveSectionToTrash()
    {
        // Are you sure you want to move all notes in this folder to trash
        final AlertDialog.Builder builder = new AlertDialog.Builder(viewFolder.this);
        builder.setTitle(getString(R.string.text_move_trash))
                .setIcon(R.drawable.applogo)
                .setMessage("Click 'Yes' to move all notes in "+getIntent().getStringExtra("folder_name")+"  to trash. Do you want to continue?")
                .setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.myAppDatabase.noteDao().MoveToTrash(getIntent().getIntExtra("folder_id",0));
                            }
                        });
                        // The thread is started but not joined, so the screen switches to the
                        // empty state and shows the toast without waiting for the write to finish.
                        thread.start();
                        allNotes.clear();
                        get_list_cleared_if();
                        Toast.makeText(viewFolder.this, "All notes in "+getIntent().getStringExtra("folder_name")+" moved to trash.", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }
    /**
     * Same flow as MoveSectionToTrash but runs clearSection. Here the toast is shown before the
     * list is emptied, again without waiting for the write.
     */
    private void ClearSection()
    {
        // Are you sure you want to clear all notes in this folder
        final  AlertDialog.Builder builder = new AlertDialog.Builder(viewFolder.this);
        builder.setTitle(getString(R.string.text_clear_section))
                .setIcon(R.drawable.applogo).
                setMessage("Clear "+getIntent().getStringExtra("folder_name")+"? This will clear all notes in this section.")
                .setPositiveButton(getString(R.string.button_clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.myAppDatabase.noteDao().clearSection(getIntent().getIntExtra("folder_id",0));
                            }
                        });
                        thread.start();
                        Toast.makeText(viewFolder.this, "All notes in "+getIntent().getStringExtra("folder_name")+" cleared.", Toast.LENGTH_SHORT).show();
                        allNotes.clear();
                        get_list_cleared_if();
                    }
                })
                .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }
    /**
     * Sets the title label from the "folder_name" extra. If the extra is missing, it gets null.
     */
    private void bindUIText()
    {
        TextView folderName = findViewById(R.id.lblFolderName);
        folderName.setText(getIntent().getStringExtra("folder_name"));
    }
    // Update category name
    public void UpdateCategoryName()
    {
        // The field starts with the label's current text, which may already be a rename done on
        // this screen rather than the intent's name.
        final EditText input = new EditText(viewFolder.this);
        input.setText(((TextView)findViewById(R.id.lblFolderName)).getText());
        final  AlertDialog.Builder builder = new AlertDialog.Builder(viewFolder.this);
        builder.setTitle(getString(R.string.text_update_cat))
                .setIcon(R.drawable.applogo)
                .setMessage(getString(R.string.text_cat_name_enter))
                .setView(input)
                .setPositiveButton(getString(R.string.button_update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView folderName = findViewById(R.id.lblFolderName);
                        // An empty entry is never stored, so the label keeps the name as well.
                        if(input.getText().toString().length()>=1)
                        {
                            folderName.setText(input.getText());
                        }
                        // The worker thread reads the EditText again. Its text is the same as the
                        // check above, since the dialog has already been answered.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty entry is never written: the stored name stays as it was.
                                if(input.getText().toString().length()>=1)
                                {
                                    MainActivity.myAppDatabase.folderDao().updateFolderbyId(getIntent().getIntExtra("folder_id", 0), input.getText().toString());
                                }
                            }
                        });
                        thread.start();
                    }
                })
                .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                           // Cancel closes the dialog and leaves both the label and the stored
                           // name unchanged.
                           dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Asks for confirmation, then deletes the folder on a worker thread and closes the screen from
     * that thread once the delete call returns.
     */
    public void DeleteCategory()
    {
            // Are you sure you want to delete this folder
            final  AlertDialog.Builder builder = new AlertDialog.Builder(viewFolder.this);
            builder.setTitle(getString(R.string.text_delete_cat))
            .setIcon(R.drawable.applogo)
            .setMessage("Delete "+getIntent().getStringExtra("folder_name")+"? This will also delete all notes saved to this category")
            .setPositiveButton(getString(R.string.op_delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Folder folder = new Folder();
                        // Only the id is set on the Folder given to deleteFolderbyId. The id is
                        // the intent's "folder_id", or 0 if the extra is missing.
                        folder.setId(getIntent().getIntExtra("folder_id",0));
                        MainActivity.myAppDatabase.folderDao().deleteFolderbyId(folder);
                        // finish comes after the delete call in the same thread, so the screen
                        // stays open until the delete has run.
                        finish();
                    }
                });
                    thread.start();
                }
            })
            .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        builder.create().show();
    }

}
