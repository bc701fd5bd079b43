/*
 * Shows the user's folders in a two-column grid, with a Trash entry of id -1 added at the end that
 * does not come from the database. bindFolderList queries the Room database held statically by
 * MainActivity on a worker thread. It joins that thread so the main thread waits for the list,
 * then builds a fresh FolderViewAdapter. Resuming the fragment and pressing refresh rebuild the
 * grid. The add button asks for a name in a dialog, inserts the folder off the main thread and
 * rebinds. The search button opens the search activity.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talnodex.notebook_daily_writing_password.babylon.Adapters.FolderViewAdapter;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;

import java.util.ArrayList;
import java.util.List;

public class browse extends Fragment {


    AdView mAdView;
    /**
     * Replaced on every bindFolderList by the DAO result, which then gets the Trash entry
     * appended.
     */
    List<Folder> folderList = new ArrayList<>();
    /**
     * Created anew by each bindFolderList. refreshRecycler dereferences it, so a bind must come
     * before any refresh.
     */
    FolderViewAdapter fva;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_browse, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume comes after onViewCreated, so getView() is available for the RecyclerView
        // lookup. The bind also runs before refreshRecycler needs the adapter.
        bindFolderList();
        refreshRecycler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mAdView = getView().findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        handleButtonClicks();
    }

    private void handleButtonClicks()
    {
        Button btnAddFolder = getView().findViewById(R.id.btnCreateNote);
        btnAddFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewCategory();
            }
        });


        ImageButton btnRefresh = getView().findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindFolderList();
                refreshRecycler();
                Toast.makeText(getContext(), getString(R.string.msg_refresh), Toast.LENGTH_SHORT).show();
            }
        });

        ImageButton btnSearch = getView().findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getView().getContext(), search.class);
                getView().getContext().startActivity(i);
            }
        });
    }

    public void bindFolderList()
    {

        // The query runs on its own thread because Room rejects main-thread queries unless the
        // builder allows them, and MainActivity's builder does not. The join below makes the whole
        // call synchronous.
        Thread t=new Thread(new Runnable() {
            public void run() {

                folderList =   MainActivity.myAppDatabase.folderDao().getAllFolders();
            }
        });

        t.start();
        try {
            t.join();

            // add special folder
            Folder trashFolder = new Folder();
            // -1 marks the Trash entry. Because it is added after each fresh query, every list
            // holds exactly one Trash entry.
            trashFolder.setId(-1);
            trashFolder.setName(getString(R.string.lblTrash));
            folderList.add(trashFolder);

            RecyclerView rv = getView().findViewById(R.id.rv_folders);
            fva = new FolderViewAdapter(getActivity(), folderList);
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rv.setAdapter(fva);

        } catch (InterruptedException e) {
            // If the wait is interrupted, the grid keeps its previous adapter and list.
            e.printStackTrace();
        }

    }

    public void AddNewCategory()
    {
        final EditText input = new EditText(getContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.new_section)).setIcon(R.drawable.applogo)
                .setMessage(getString(R.string.text_cat_name_enter))
                .setView(input)
                .setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Thread t=new Thread(new Runnable() {
                            public void run() {

                                // Any text of length one or more is saved, so a single space is
                                // accepted. An empty name only produces a toast.
                                if (input.getText().toString().length() < 1) {
                                    // toasts must be shown on the UI thread
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            // This runs only after the click handler returns,
                                            // because the main thread is waiting in join when it
                                            // is posted. The toast therefore appears after
                                            // bindFolderList has finished.
                                            Toast.makeText(getContext(),getString(R.string.text_wrong_cat_name), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    Folder newFolder  = new Folder();
                                    newFolder.setName(input.getText().toString());

                                    MainActivity.myAppDatabase.folderDao().addFolder(newFolder);
                                }


                            }
                        });

                        t.start();
                        try {
                            t.join();

                                    // Rebuilds the grid with a new adapter once the insert thread
                                    // has ended, so no separate notify is needed.
                                    bindFolderList();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }


    public void refreshRecycler()
    {
        // Only asks the current adapter to redraw its existing list; it does not reload from the
        // database.
        fva.notifyDataSetChanged();
    }
}
