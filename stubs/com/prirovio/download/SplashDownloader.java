/*
 * Stand-in for the Pandora ad network SDK's SplashDownloader. There is no ad server here, so no ads are served:
 * nothing is downloaded and each entry comes back not valid.
 */
package com.prirovio.download;

import android.util.Pair;

import com.prirovio.config.Constants.SplashSettings;

import java.util.ArrayList;

public class SplashDownloader {

    public static class DownloadResult {
        public boolean valid;
    }

    public SplashDownloader(SplashSettings type) {
    }

    public ArrayList<DownloadResult> downloadAll(ArrayList<Pair<String, String>> files) {
        ArrayList<DownloadResult> results = new ArrayList<DownloadResult>();
        for (int i = 0; i < files.size(); i++) results.add(new DownloadResult());
        return results;
    }
}
