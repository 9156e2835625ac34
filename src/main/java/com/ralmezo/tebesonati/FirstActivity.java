/*
 * Home screen. Five image buttons each open another screen (favourites list, bookmarks, settings,
 * content list, references) through DirectionUtils.changeActivity with a right-to-left slide, and
 * a sixth calls Pandora.get().displayAppList(). Back presses follow a press-twice-to-exit rule:
 * the mDoubleBackToExitPressed counter goes up on the first press, and a delayed handler resets it
 * to 1 two seconds after each press.
 */
package com.ralmezo.tebesonati;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmezo.tebesonati.activity.FavouristList;
import com.ralmezo.tebesonati.activity.SettingActivity;
import com.ralmezo.tebesonati.utils.DirectionUtils;
import com.prirovio.Pandora;

public class FirstActivity extends AppCompatActivity {
    ImageView content;
    ImageView info;
    ImageView fav;
    ImageView setting;
    ImageView ref;
    ImageView apps;
    /**
     * Holds the activity so the anonymous click listeners can pass it on, since this inside them
     * refers to the listener.
     */
    Activity mActivity;
    View parentLayout;
    /**
     * 1 means no recent back press; 2 means one press within the last two seconds.
     */
    int mDoubleBackToExitPressed = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // The root content view serves as the Snackbar anchor.
        parentLayout = findViewById(android.R.id.content);
        mActivity = this;
        apps=findViewById(R.id.apps);
        fav = findViewById(R.id.fav);
        info = findViewById(R.id.info);
        setting = findViewById(R.id.setting);
        content = findViewById(R.id.content);
        ref = findViewById(R.id.ref);
        apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pandora.get().displayAppList();
            }
        });
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FavouristList.class);
                DirectionUtils.changeActivity(mActivity, R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left, true, intent);
            }
        });
        // This button opens the bookmark list, not an information screen.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BookMarkActivity.class);
                DirectionUtils.changeActivity(mActivity, R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left, true, intent);
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                DirectionUtils.changeActivity(mActivity, R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left, true, intent);
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ContentActivity.class);
                DirectionUtils.changeActivity(mActivity, R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left, true, intent);
            }
        });
        ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RefActivity.class);
                DirectionUtils.changeActivity(mActivity, R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left, true, intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A second press inside the two-second window shows the end splash and then finishes the
        // activity.
        if (mDoubleBackToExitPressed == 2) {
            Pandora.get().displayEndSplash();
            finish();
            super.onBackPressed();
        } else {
            // The first press only arms the counter and warns the user with a Snackbar.
            mDoubleBackToExitPressed++;
            Snackbar snackbar = Snackbar.make(parentLayout, "برای خروج دوباره دکمه را بزنید.", Snackbar.LENGTH_LONG);
            // The Snackbar's own text view is fetched so its size and direction can be changed for
            // the right-to-left message.
            TextView tv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            tv.setTextSize(18);
            // setLayoutDirection exists only from API 17, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            snackbar.show();
        }
        // Each press, including the exiting one, posts a reset. Example: a press at 0 s sets the
        // counter to 2; a press at 1.5 s exits, while one at 2.5 s finds it back at 1 and shows
        // the warning again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDoubleBackToExitPressed = 1;
            }
        }, 2000);
    }
}
