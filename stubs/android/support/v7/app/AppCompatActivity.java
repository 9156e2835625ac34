/*
 * Stand-in for appcompat's AppCompatActivity: appcompat is not served on Maven Central. The activities use
 * only FragmentActivity's API from it (getSupportFragmentManager), so it is support-v4 r7's FragmentActivity.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
