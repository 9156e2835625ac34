/*
 * Passes debug messages unchanged to Android's Log.d under the given tag.
 */
package com.ralmezo.tebesonati.utils;

import android.util.Log;

public class WriteLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
