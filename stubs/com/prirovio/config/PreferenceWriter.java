/*
 * Stand-in for the Pandora ad network SDK's PreferenceWriter (there is no ad server here, so no ads are served):
 * stores a value in the shared preferences of the given name.
 */
package com.prirovio.config;

import android.content.Context;

public class PreferenceWriter {

    private final String name;

    public PreferenceWriter(String name) {
        this.name = name;
    }

    public void write(String value) {
        AdConfig.appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString("value", value).apply();
    }
}
