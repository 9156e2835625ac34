/*
 * Shows a full-screen splash layout, then opens FirstActivity after 2500 ms through a Timer task
 * that onCreate schedules and onDestroy cancels.
 */
package com.ralmezo.tebesonati;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralmezo.tebesonati.db.DataHeper;
import com.prirovio.Pandora;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    private ImageView imgLoading;
    DataHeper dataHeper;
    private Timer t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pandora.create(this, "identity").active_end_splash()
                .active_middle_splash()
                .active_app_list()
                .active_banner();

        // The no-title request has to come before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.splash_screen);

        t = new Timer();
        // The task runs on the timer's own thread; finish removes the splash so Back does not
        // return to it.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                finish();
            }
        }, 2500);

    }

    @Override
    protected void onDestroy() {
        // Drops the pending task if the activity is destroyed before 2500 ms pass.
        t.cancel();
        super.onDestroy();
    }
}
