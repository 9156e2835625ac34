/*
 * Stand-in for the Pandora ad network SDK's entry point. There is no ad server here, so no ads are served: it keeps
 * the app's context and key, starts the SDK's splash request and switches the SDK's parts on.
 */
package com.prirovio;

import android.content.Context;
import android.util.Log;

import com.prirovio.config.AdConfig;
import com.prirovio.config.ads.SplashJsonParser;
import com.prirovio.splash.SplashRequestTask;

public class Pandora {

    private static Pandora instance;

    public static Pandora create(Context context, String key) {
        AdConfig.appContext = context;
        AdConfig.appKey = key;
        instance = new Pandora();
        SplashRequestTask.newInstance().execute();
        return instance;
    }

    public static Pandora get() {
        return instance;
    }

    public Pandora active_end_splash() {
        AdConfig.endSplashEnabled = true;
        return this;
    }

    public Pandora active_middle_splash() {
        AdConfig.middleSplashEnabled = true;
        return this;
    }

    public Pandora active_app_list() {
        return this;
    }

    public Pandora active_banner() {
        AdConfig.bannerEnabled = true;
        return this;
    }

    public void displayEndSplash() {
        if (SplashJsonParser.nextEndIndex(false) >= 0) SplashRequestTask.openEndSplash();
    }

    public void displayAppList() {
        Log.d("Pandora", "no ad server here to list apps from");
    }
}
