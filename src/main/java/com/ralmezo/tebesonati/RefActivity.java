/*
 * Shows the activity_ref layout full screen with no title bar. On back navigation it returns to
 * FirstActivity with a left-to-right slide and closes this screen.
 */
package com.ralmezo.tebesonati;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.ralmezo.tebesonati.utils.DirectionUtils;

public class RefActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ref);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        DirectionUtils.changeActivity(this, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right, true, intent);
    }
}
