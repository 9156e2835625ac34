/*
 * Stand-in for the Pandora ad network SDK's ServerRequest. There is no ad server here, so no ads are served: a
 * splash request is answered as no ads, which makes the parser fall back to the cached offline splashes.
 */
package com.prirovio.network;

import android.os.AsyncTask;

import com.prirovio.config.ads.SplashJsonParser;

import java.util.ArrayList;

public class ServerRequest extends AsyncTask<Void, Void, String> {

    private final String tag;

    public ServerRequest(String tag, ArrayList<String> params, boolean post, boolean retry) {
        this.tag = tag;
    }

    @Override
    protected String doInBackground(Void... params) {
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        if (tag.equals("splash_request")) SplashJsonParser.parseSplashJson(result);
    }
}
