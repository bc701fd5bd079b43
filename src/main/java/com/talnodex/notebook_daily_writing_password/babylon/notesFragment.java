/*
 * Shows every note from the app database in a one-column list, with a banner ad and buttons that
 * open the note editor, open search, or refresh the list. Loading is done by bind_all_notes, which
 * reads on a worker thread, waits for it with join, and then builds a fresh adapter over the
 * result. onResume and the refresh button both call bind_all_notes and then show or hide the
 * empty-state placeholder from allNotes, so the placeholder matches the list just loaded. The
 * shown callers all run after the layout has been inflated, which the getView() lookups depend on.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talnodex.notebook_daily_writing_password.babylon.Adapters.AllNotesViewAdapter;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.util.ArrayList;
import java.util.List;

public class notesFragment extends Fragment {
    /**
     * Replaced wholesale by each bind_all_notes call rather than mutated; it starts empty, so
     * size() is 0 before the first load.
     */
    List<Note> allNotes = new ArrayList<>();
    /**
     * Rebuilt on every load, so the RecyclerView never keeps an adapter over an earlier list.
     */
    AllNotesViewAdapter nva;
    AdView mAdView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notes, container, false);
}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the layout; CreateUI
        // depends on the same order.
        mAdView = getView().findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        CreateUI();
    }

    /**
     * Wires the three buttons; it is called once from onViewCreated, so the listeners last as long
     * as the view.
     */
    private void CreateUI() {
        Button createNote = getView().findViewById(R.id.btnCreateNote);
        createNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the createNote activity; when the user comes back, onResume reloads the
                // list.
                Intent intent = new Intent(getView().getContext(), createNote.class);
                getView().getContext().startActivity(intent);
            }
        });

        ImageButton btnRefresh = getView().findViewById(R.id.btnRefresh);

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh rebinds the list and its empty-state placeholder, as onResume does.
                bind_all_notes();
                getView().findViewById(R.id.not_found_data).setVisibility(allNotes.size() == 0 ? View.VISIBLE : View.GONE);
                Toast.makeText(notesFragment.this.getActivity(), getString(R.string.msg_refresh), Toast.LENGTH_SHORT).show();
            }
        });

        ImageButton btnSearch = getView().findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getView().getContext(), search.class);
                getView().getContext().startActivity(intent);
            }
        });
    }

    /**
     * Reloads on each return to the fragment, so notes added or changed in another activity appear
     * without pressing refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        bind_all_notes();
        ConstraintLayout data_not_found = getView().findViewById(R.id.not_found_data);
        // An empty result shows the placeholder, and any note hides it.
        if(allNotes.size() == 0){
            data_not_found.setVisibility(View.VISIBLE);
        } else {
            data_not_found.setVisibility(View.GONE);
        }

    }



    /**
     * Reads all notes on a new thread and blocks the caller in join until the read finishes, so
     * allNotes holds the new list by the time the adapter is built.
     */
    public void bind_all_notes(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                allNotes = MainActivity.myAppDatabase.noteDao().getAllNotes();
            }
        });

        thread.start();

        try {
            // join also makes the worker's assignment to allNotes visible here; if the wait is
            // interrupted, the catch skips the rebind and the old adapter stays.
            thread.join();
            final RecyclerView rv = getView().findViewById(R.id.item_view);
            nva = new AllNotesViewAdapter(getActivity(), allNotes);
            // A span count of 1 gives a single-column list.
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            rv.setAdapter(nva);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
