/*
 * Lists bookmarked pages by scanning the "MyPref" shared preferences for keys of the form
 * "Season<i>_<n>" whose value is 1, turning each match into a Mark and handing the list to
 * BookMarkAdapter. The number of seasons scanned comes from the "Total" preference, which
 * ContentActivity writes after loading its data. When the key is absent it reads as 0, so no
 * season is scanned. Back navigation returns to FirstActivity with a left-to-right slide.
 */
package com.ralmezo.tebesonati;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.ralmezo.tebesonati.db.DataHeper;
import com.ralmezo.tebesonati.db.entity.Mark;
import com.ralmezo.tebesonati.utils.DirectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BookMarkActivity extends AppCompatActivity {
    SharedPreferences sharedPreference;
    SharedPreferences.Editor editor;
    List<Mark> MarkList = new ArrayList<>();
    BookMarkAdapter adapter;
    DataHeper db;
    ListView lv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark);
        lv= findViewById(R.id.fqi_ListView);
        sharedPreference = getApplicationContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        editor = sharedPreference.edit();
        // Only page indices 0 to 999 are checked for each season, and a missing key reads as -10,
        // so only a stored 1 counts. Example: with Total 3 this makes 3000 lookups, and
        // "Season2_5" set to 1 yields Mark(2, 5).
        for (int i = 0; i < sharedPreference.getInt("Total", 0); i++) {
            for (int n = 0; n < 1000; n++) {
                if (sharedPreference.getInt("Season" + i + "_" + n, -10) == 1) {
                    MarkList.add(new Mark(i, n));
                }
            }
        }
        // The adapter is attached only when at least one bookmark was found; otherwise the list
        // stays without an adapter and a short toast is shown instead.
        if(MarkList.size()>0) {
            adapter = new BookMarkAdapter(getApplicationContext(), MarkList);
            lv.setAdapter(adapter);
        }
        else{
            Toast.makeText(getApplicationContext(), "هیچ صفحه نشانه گذاری شده وجود ندارد...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),FirstActivity.class);
        DirectionUtils.changeActivity(this,R.anim.slide_in_from_left,
                R.anim.slide_out_to_right,true,intent);
    }
}
