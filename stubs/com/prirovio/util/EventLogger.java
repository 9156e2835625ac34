/*
 * Stand-in for the Pandora ad network SDK's EventLogger. There is no ad server here, so no ads are served and
 * nothing is reported: each event is a debug log line.
 */
package com.prirovio.util;

import android.util.Log;

import com.prirovio.config.Constants.LogLevel;
import com.prirovio.config.Constants.SplashSettings;

public class EventLogger {

    public enum EventType { installed }

    public static void log(String tag, LogLevel level, String code, String source, String message, boolean send) {
        Log.d("Pandora", tag + " " + level + " " + code + " " + source + ": " + message);
    }

    public static void log(String packageName, String adId, EventType type) {
        Log.d("Pandora", type + " " + packageName + " " + adId);
    }

    public static void logError(String tag, LogLevel level, String code, String splashId, String message, boolean send) {
        Log.d("Pandora", tag + " " + level + " " + code + " " + splashId + ": " + message);
    }

    public static void logAction(String splashId, SplashSettings type, String action) {
        Log.d("Pandora", type + " " + splashId + ": " + action);
    }

    public static void logFirstClick(String splashId, SplashSettings type) {
        Log.d("Pandora", type + " " + splashId + ": first click");
    }

    public static void logClick(String splashId, SplashSettings type) {
        Log.d("Pandora", type + " " + splashId + ": click");
    }

    public static void callTrackingUrl(String url) {
        Log.d("Pandora", "tracking url " + url);
    }

    public static void logBannerEvent(String trackingId, SplashSettings type, String event) {
        Log.d("Pandora", type + " " + trackingId + ": " + event);
    }

    public static void logBannerClick(String trackingId) {
        Log.d("Pandora", "banner " + trackingId + ": click");
    }

    public static void logTargetUrl(String url) {
        Log.d("Pandora", "target url " + url);
    }
}
