/*
 * Main list screen. On first launch it has DataHeper copy the "data.sqlite" database into place,
 * then loads every Quote with getAllPoem and shows them through QuoteAdapter. It also stores their
 * count as "Total" in the "MyPref" preferences, where BookMarkActivity reads it as the number of
 * seasons to scan. The search button filters the loaded list by a substring match on each body and
 * rebuilds the adapter. The selected field follows the list currently on screen, so a tapped
 * position maps to the right Quote, which is sent with its id to PartSelectionActivity.
 */
package com.ralmezo.tebesonati;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.tebesonati.adapter.QuoteAdapter;
import com.ralmezo.tebesonati.db.DataHeper;
import com.ralmezo.tebesonati.db.entity.Quote;
import com.ralmezo.tebesonati.utils.DirectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends AppCompatActivity {
    DataHeper db;
    List<Quote> listData;
    ListView lv;
    TextView empty;
    EditText search;
    Typeface fontY;
    ImageView searching;
    SharedPreferences sharedPreference;
    SharedPreferences.Editor editor;
    /**
     * Set from the loaded list size and shared statically so other classes can read the count
     * without the preferences.
     */
    public static int TotalNumberOfData;
    private int currentPostion = 0;
    List<Quote> selected;

    QuoteAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        sharedPreference = getApplicationContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        editor = sharedPreference.edit();
        fontY = Typeface.createFromAsset(getApplicationContext().getAssets(), "Font.ttf");
        lv = findViewById(R.id.fqi_ListView);
        search = findViewById(R.id.search);
        searching = findViewById(R.id.searching);
        empty = findViewById(R.id.emptymeesage);
        empty.setTypeface(fontY);
        db = new DataHeper(getApplicationContext());
        listData = new ArrayList<>();
        selected = new ArrayList<>();
        /**************** Create Database **********************/
        File database = getApplicationContext().getDatabasePath("data.sqlite");
        // The copy runs only when the database file is missing. If it fails, onCreate returns
        // here, leaving the list with no adapter and the search and item-click handlers unset.
        if (!database.exists()) {
            db.getReadableDatabase();
            if (!db.copyDatabase(ContentActivity.this)) {
                return;
            }
        }
        //*******************Reading Database **************************************************
        listData = db.getAllPoem();
        selected = listData;
        searching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // matches("") is true only for an empty field, so text of only spaces is still
                // searched. Empty input restores the full list and shows a prompt toast.
                if (search.getText().toString().matches("")) {
                    selected = listData;
                    empty.setVisibility(View.GONE);
                    adapter = new QuoteAdapter(getApplicationContext(), selected, db);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "لطفا عبارتی را وارد نمایید...", Toast.LENGTH_LONG).show();
                } else {
                    selected = PoemSearch(search.getText().toString(), listData);
                    // A new adapter over the empty result clears the old rows from the list while
                    // the empty message is shown.
                    if (selected.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        adapter = new QuoteAdapter(getApplicationContext(), selected, db);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        empty.setVisibility(View.GONE);
                        adapter = new QuoteAdapter(getApplicationContext(), selected, db);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Written with apply, which saves asynchronously; BookMarkActivity reads this value as its
        // season count.
        TotalNumberOfData = listData.size();
        editor.putInt("Total", TotalNumberOfData);
        editor.apply();
        adapter = new QuoteAdapter(getApplicationContext(), listData, db);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos,
                                    long id) {
                Intent i = new Intent(getApplicationContext(), PartSelectionActivity.class);
                // This putExtra overload compiles only because Quote is Serializable or
                // Parcelable.
                i.putExtra("Quote", selected.get(pos));
                // The extra is the Quote's own id, not the list position, so a filtered list still
                // opens the right record. Example: if a search leaves one match with id 7, tapping
                // position 0 sends 7.
                i.putExtra("position", selected.get(pos).getId());
                currentPostion = pos;
                startActivity(i);
            }
        });
    }

    /**
     * Case-sensitive substring match through String.contains, keeping the input order. An empty
     * search text would match every quote, but the click handler never passes one.
     */
    public static ArrayList<Quote> PoemSearch(String enteredText, List<Quote> PoemArrayList) {
        ArrayList<Quote> foundTexts = new ArrayList<>();
        for (Quote quote : PoemArrayList) {
            if (quote.getBody().contains(enteredText)) {
                foundTexts.add(quote);
            }
        }
        return foundTexts;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        DirectionUtils.changeActivity(this, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right, true, intent);
    }
}
