/*
 * Starts an intent with custom transition animations, optionally finishing the caller.
 */
package com.ralmezo.tebesonati.utils;

import android.app.Activity;
import android.content.Intent;

public class DirectionUtils {

    public static void changeActivity(Activity activity, int enterAnim, int exitAnim, boolean finish, Intent intent) {
        activity.startActivity(intent);
        // Placed right after startActivity so the animations apply to this transition.
        activity.overridePendingTransition(enterAnim, exitAnim);
        if (finish) {
            activity.finish();
        }
    }
}
