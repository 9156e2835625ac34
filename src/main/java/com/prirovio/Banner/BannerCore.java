/*
 * Drives banner ad rotation through state shared in AdConfig. sendBannerRequest clears the ready
 * flags and starts a ServerRequest for the banner list. nextBannerIndex picks the next banner not
 * yet shown and reacts when the network state changes. downloadBannerHtml fetches HTML for the
 * upcoming banner when no local copy exists. findAvailableIndex is the wrap-around search that all
 * three rely on, and AdConfig.currentIndex is read and written here and by JsBannerInterface.
 */
package com.prirovio.Banner;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import com.prirovio.config.AdConfig;
import com.prirovio.config.Constants;
import com.prirovio.config.Constants.NetworkState;
import com.prirovio.config.ads.ConnectionNotifier;
import com.prirovio.network.RequestHelper;
import com.prirovio.network.ServerRequest;
import com.prirovio.network.UrlChecker;
import com.prirovio.util.DeviceUtils;

import java.util.ArrayList;

public class BannerCore extends AsyncTask {


    /**
     * Holds the object most recently created by newInstance; each call replaces it.
     */
    public static BannerCore instance = null;

    // Returns the first banner not yet shown starting at _startIndex (wrapping), -1 if none exist, -2 if all shown
    private static int findAvailableIndex(int _startIndex){
        // An empty list returns before the modulo below, which would otherwise divide by zero.
        if (AdConfig.banners.size() == 0) return -1;

        for (int i = 0; i < AdConfig.banners.size(); i++) {
            // Math.max turns a negative start into 0, so a currentIndex of -2 (plus one is -1)
            // searches from 0; with 3 banners and a start of 2, the order is 2, 0, 1.
            int index = (i + Math.max(_startIndex, 0)) % AdConfig.banners.size();
            if (!AdConfig.banners.get(index).shown) return index;
        }
        // Every banner has been shown, which is a different result from an empty list.
        return -2;
    }

    public static BannerCore newInstance() {
        instance = new BannerCore();
        return instance;
    }

    /**
     * Marks every banner whose id matches, so duplicate ids are all flagged; an empty id does
     * nothing, and exceptions such as a null id are swallowed.
     */
    public static void markBannerShown(String bannerId){
        try {
            if (!bannerId.equals("")) {
                for (int j = 0; j < AdConfig.banners.size(); j++)
                    if (AdConfig.banners.get(j).bannerId.equals(bannerId))
                        AdConfig.banners.get(j).shown = true;
            }
        }catch(Exception e){}
    }

    public static void sendBannerRequest(){

        // Both flags are cleared before sending, so nextBannerIndex returns -1 for as long as
        // bannerReady stays false.
        AdConfig.bannerReady = false;
        AdConfig.bannerRequestSent = false;

        ArrayList<String> params = new ArrayList<String>();
        // The list is built in a fixed order: the literal tag, the encoded banner URL, then
        // requestParam1 to requestParam17, with 14 and 17 turned into strings by concatenation.
        params.add("gb3");
        try {
            DeviceUtils.logDebug("Send_to_Server_Async", "banner core");
            RequestHelper.initRequest();
            params.add(DeviceUtils.encodeFileName(DeviceUtils.getResourceString(Constants.bannerUrlKey)));
            params.add(AdConfig.requestParam1);
            params.add(AdConfig.requestParam2);
            params.add(AdConfig.requestParam3);
            params.add(AdConfig.requestParam4);
            params.add(AdConfig.requestParam5);
            params.add(AdConfig.requestParam6);
            params.add(AdConfig.requestParam7);
            params.add(AdConfig.requestParam8);
            params.add(AdConfig.requestParam9);
            params.add(AdConfig.requestParam10);
            params.add(AdConfig.requestParam11);
            params.add(AdConfig.requestParam12);
            params.add(AdConfig.requestParam13);
            params.add(""+AdConfig.requestParam14);
            params.add(AdConfig.requestParam15);
            params.add(AdConfig.requestParam16);
            params.add(""+AdConfig.requestParam17);
            ServerRequest req = new ServerRequest("banner_request", params, true, false);
            // From Honeycomb on, execute() runs tasks one after another, so the thread pool
            // executor is used to run this request in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else req.execute();
        }catch(Exception e){DeviceUtils.logError("install_apk ", e);}
    }

    public static int nextBannerIndex(){

        try {
            // Nothing is chosen until banners are marked ready.
            if(!AdConfig.bannerReady){
                AdConfig.currentIndex = -1;
                return AdConfig.currentIndex;
            }
            NetworkState state = DeviceUtils.getNetworkState();


            // A network change records the new state, clears readiness, and either notifies the
            // disconnect or sends a fresh request; the call then yields -1 instead of a banner.
            if (state != AdConfig.lastNetworkState) {
                AdConfig.lastNetworkState = state;
                AdConfig.bannerReady = false;
                if (state == NetworkState.disconnect) {
                    ConnectionNotifier.notifyChange("");
                } else if (state == NetworkState.connect) sendBannerRequest();

                AdConfig.currentIndex = -1;
                return AdConfig.currentIndex;
            }
            // The connect and disconnect branches are identical; any other state falls through to
            // -1.
            if (state == NetworkState.connect) {
                if (AdConfig.banners.size() < 1) {
                    AdConfig.currentIndex = -1;
                    return AdConfig.currentIndex;
                }
                // The search starts just after the current banner: with 3 banners and a current
                // index of 1 it tries 2, 0, 1. A result of -2 is stored too, so the next call
                // starts from -1, which is clamped to 0.
                AdConfig.currentIndex = findAvailableIndex(AdConfig.currentIndex + 1);
                return AdConfig.currentIndex;
            }
            if (state == NetworkState.disconnect) {
                if (AdConfig.banners.size() < 1) {
                    AdConfig.currentIndex = -1;
                    return AdConfig.currentIndex;
                }
                AdConfig.currentIndex = findAvailableIndex(AdConfig.currentIndex + 1);
                return AdConfig.currentIndex;
            }
        }catch(Exception e){DeviceUtils.logError("install_apk ", e);}
        AdConfig.currentIndex = -1;
        return AdConfig.currentIndex;
    }



    /**
     * Looks ahead to the banner that would be shown next, using the same search as nextBannerIndex
     * but without changing currentIndex. It only downloads when downloadStatus is -1 and no file
     * exists at the resolved path.
     */
    public static void downloadBannerHtml(){
        try {
            int availableIndex = findAvailableIndex(AdConfig.currentIndex + 1);
            if (availableIndex >= 0) {
                if (AdConfig.banners.get(availableIndex).downloadStatus == -1) {
                    String localPath = AdConfig.resolveBannerPath(AdConfig.banners.get(availableIndex).fileName);
                    // The check ignores case, so "a.HTML" is kept as it is and "a" becomes
                    // "a.html".
                    if(!localPath.toLowerCase().endsWith(".html"))localPath+=".html";
                    if (!DeviceUtils.fileExists(localPath)) {
                        ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>() ;
                        pairs.clear();
                        pairs.add(new Pair<String, String>(AdConfig.banners.get(availableIndex).bannerId, AdConfig.banners.get(availableIndex).fileName)) ;
                        UrlChecker uc = new UrlChecker(Constants.SplashSettings.banner);
                        uc.check(pairs);
                    }
                }
            }
        }catch(Exception e){}
    }

    /**
     * Runs sendBannerRequest off the calling thread; that method starts its own ServerRequest task
     * in turn.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        
        
          sendBannerRequest();
        DeviceUtils.logDebug("getJson", "Banner_Core");
        return null;
    }
}
