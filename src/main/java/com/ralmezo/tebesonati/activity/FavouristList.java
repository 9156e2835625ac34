/*
 * Lists the favourite poems and opens PartSelectionActivity for the one tapped. On first launch
 * the bundled database is copied in before anything is read. All rows from getAllPoem are then
 * filtered to those whose is_favourist is 1. The click handler indexes the same listData the
 * adapter shows, so a row position maps straight to its Quote.
 */
package com.ralmezo.tebesonati.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralmezo.tebesonati.FirstActivity;
import com.ralmezo.tebesonati.PartSelectionActivity;
import com.ralmezo.tebesonati.R;
import com.ralmezo.tebesonati.adapter.QuoteAdapter;
import com.ralmezo.tebesonati.db.DataHeper;
import com.ralmezo.tebesonati.db.entity.Quote;
import com.ralmezo.tebesonati.utils.DirectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavouristList extends AppCompatActivity {
    DataHeper db;
    List<Quote> listData = new ArrayList<>();
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourist_list);
        lv = findViewById(R.id.fqi_ListView);
        db = new DataHeper(getApplicationContext());
        File database = getApplicationContext().getDatabasePath("data.sqlite");
        // A missing database file means first launch: getReadableDatabase creates an empty file,
        // which copyDatabase then overwrites with the bundled one. If the copy fails, the screen
        // stays empty and no click handler is set.
        if (!database.exists()) {
            db.getReadableDatabase();
            if (!db.copyDatabase(FavouristList.this)) {
                return;
            }
        }
        for (Quote quote : db.getAllPoem()) {
            if (quote.getIs_favourist() == 1) {
                listData.add(quote);
            }
        }
        if (listData.size() > 0) {
            lv.setAdapter(new QuoteAdapter(getApplicationContext(), listData, db));
        } else {
            Toast.makeText(getApplicationContext(), "هیچ فصلی به علاقه مندی ها افزوده نشده است...", Toast.LENGTH_SHORT).show();
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos,
                                    long id) {
                Intent i = new Intent(getApplicationContext(), PartSelectionActivity.class);
                i.putExtra("Quote", listData.get(pos));
                // The "position" extra carries the poem's database id, not the list index. For
                // example, tapping the first row when the first favourite has id 7 sends 7.
                i.putExtra("position", listData.get(pos).getId());
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        DirectionUtils.changeActivity(this, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right, true, intent);
    }
}
