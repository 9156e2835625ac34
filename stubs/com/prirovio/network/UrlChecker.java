/*
 * Stand-in for the Pandora ad network SDK's UrlChecker. There is no ad server here, so no ads are served and no
 * ad page is fetched.
 */
package com.prirovio.network;

import android.util.Pair;

import com.prirovio.config.Constants.SplashSettings;

import java.util.ArrayList;

public class UrlChecker {

    public UrlChecker(SplashSettings type) {
    }

    public void check(ArrayList<Pair<String, String>> urls) {
    }
}
