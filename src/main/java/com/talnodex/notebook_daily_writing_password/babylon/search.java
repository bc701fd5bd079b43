/*
 * Searches notes by title and shows the matches in a one-column list. An interstitial ad starts
 * loading when the screen opens and is shown on a search once it is ready. Tapping search trims
 * the typed text and runs the query on a worker thread that the UI thread joins. It then rebuilds
 * the adapter with both the results and the query, and shows or hides the not-found layout from
 * the result count.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talnodex.notebook_daily_writing_password.babylon.Adapters.AllNotesViewAdapter;
import com.talnodex.notebook_daily_writing_password.babylon.Extra.CoreAppUtils;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.util.ArrayList;
import java.util.List;

public class search extends AppCompatActivity {
    /**
     * Holds the latest results: empty until the first search, then replaced, not appended to, by
     * each search.
     */
    List<Note> notes = new ArrayList<>();
    AllNotesViewAdapter nva;
    public InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        CoreAppUtils.setLightStatusBar(getWindow().getDecorView().getRootView(), this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interst));
        // Loading starts at creation so the ad may be ready by the first search; isLoaded below
        // keeps it from being shown early.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        handleButtonClicks();
    }

    private void handleButtonClicks() {
        ImageButton btnGoBack = findViewById(R.id.btnBack);
        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageButton btnGoSearch = findViewById(R.id.btnSearch);
        btnGoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = findViewById(R.id.txtInput);
                // trim drops surrounding spaces, so "  diary " searches for "diary"; an empty
                // field sends an empty string to the query.
                String value = editText.getText().toString().trim();
                bindSearchList(value);
                // Must follow bindSearchList, because it reads notes, which the join has already
                // set.
                test_data_size();
            }
        });
    }

    public void bindSearchList(final String title){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                notes = MainActivity.myAppDatabase.noteDao().searchNotesByTitle(title);
            }
        });

        thread.start();

        try {
            thread.join();

            // If the ad is not ready yet, the search goes on without it.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            final RecyclerView rv = findViewById(R.id.data_show);
            // The query is handed to the adapter along with the matching notes.
            nva = new AllNotesViewAdapter(this, notes, title);
            rv.setLayoutManager(new GridLayoutManager(this, 1));
            rv.setAdapter(nva);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void test_data_size(){
        ConstraintLayout data_not_found = findViewById(R.id.not_found_error);
        // Zero results shows the not-found layout, and any match hides it.
        if(notes.size() == 0){
            data_not_found.setVisibility(View.VISIBLE);
        } else {
            data_not_found.setVisibility(View.GONE);
        }
    }


}
