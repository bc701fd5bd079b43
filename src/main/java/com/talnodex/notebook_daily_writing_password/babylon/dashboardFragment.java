/*
 * Shows the favourite notes in a single-column grid with a banner ad, plus buttons to start a new
 * note, reload the list and open search. onViewCreated loads the ad and wires the buttons;
 * onResume and the refresh button both call bind_favourite_notes and then show the empty-state
 * layout when the list has no notes. The query runs on a worker thread that the UI thread joins,
 * so the list is complete before a new adapter is attached.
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
import com.talnodex.notebook_daily_writing_password.babylon.Adapters.NotesViewAdapter;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.util.ArrayList;
import java.util.List;

public class dashboardFragment extends Fragment {

    NotesViewAdapter nva;
    /**
     * Replaced by each query; the size checks after bind_favourite_notes read this field.
     */
    List<Note> notes = new ArrayList<Note>();

    AdView mAdView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdView = getView().findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        handleButtonClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume picks up notes that were changed in the editor.
        bind_favourite_notes();
        ConstraintLayout no_data_content = getView().findViewById(R.id.not_found_data);
        if(notes.size() == 0){
            no_data_content.setVisibility(View.VISIBLE);
        }else{
            no_data_content.setVisibility(View.GONE);
        }
    }
    public void handleButtonClicks(){

        Button btnCreateNote = getView().findViewById(R.id.btnCreateNote);

        btnCreateNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts createNote without a "flag" extra, which createNote reads as 1, its blank
                // new-note mode.
                Intent i = new Intent(getView().getContext(), createNote.class);
                getView().getContext().startActivity(i);
            }
        });

        ImageButton btnRefresh = getView().findViewById(R.id.btnRefresh);

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind_favourite_notes();
                getView().findViewById(R.id.not_found_data).setVisibility(notes.size() == 0 ? View.VISIBLE : View.GONE);
                Toast.makeText(getActivity(), R.string.text_refresh_fav, Toast.LENGTH_SHORT).show();
            }
        });

        ImageButton btnSearch = getView().findViewById(R.id.btnSearch);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), search.class);
                getContext().startActivity(i);
            }
        });
    }

    /**
     * Each call builds a fresh adapter and layout manager rather than updating the old ones; a
     * GridLayoutManager with span 1 lays the notes out in one column. If the join is interrupted,
     * the view keeps its previous adapter.
     */
    public void bind_favourite_notes() {

        Thread onThread = new Thread(new Runnable() {
            @Override
            public void run() {
                notes = MainActivity.myAppDatabase.noteDao().getFavouriteNotes();
            }
        });
        onThread.start();
        try {
            onThread.join();
            RecyclerView rv = getView().findViewById(R.id.note_view);
            nva = new NotesViewAdapter(getActivity(), notes);
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            rv.setAdapter(nva);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
