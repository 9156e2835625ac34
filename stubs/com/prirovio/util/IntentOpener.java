/*
 * Stand-in for the Pandora ad network SDK's IntentOpener. There is no ad server here, so no ads are served and no
 * ad action is opened.
 */
package com.prirovio.util;

import android.content.Context;

import com.prirovio.config.Constants.SplashSettings;

public class IntentOpener {

    public void open(String action, String category, SplashSettings type, boolean direct, Context context, int key,
                     String trackingId) {
    }
}
