/*
 * Builds the lists of end and middle splash ads from a JSON array, downloads the offline ones, and
 * picks which entry of each list to show next. parseSplashJson rebuilds the lists from fresh JSON,
 * or reloads them from the offline cache it wrote when the input is empty. nextEndIndex and
 * nextMiddleIndex step a round-robin index through AdConfig.endSplashes and
 * AdConfig.middleSplashes, and call prepareSplashes to fetch items not yet downloaded.
 * prepareSplashes removes items whose HTML file is missing, so lists can shrink while being
 * walked. All state lives in static AdConfig fields.
 */
package com.prirovio.config.ads;

import android.util.Pair;

import com.prirovio.config.AdConfig;
import com.prirovio.config.Constants;
import com.prirovio.config.Constants.AdMode;
import com.prirovio.config.Constants.SplashPosition;
import com.prirovio.config.Constants.SplashSettings;
import com.prirovio.config.OfflineCache;
import com.prirovio.config.PackageItem;
import com.prirovio.download.SplashDownloader;
import com.prirovio.util.DeviceUtils;
import com.prirovio.util.EventLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashJsonParser {

    /**
     * Advances AdConfig.endSplashIndex to the next usable end splash and returns it. It returns -1
     * when end splashes are disabled, the list is empty or no usable item is found, and
     * endSplashFound records which case occurred. With isConstructor true, an item whose reqTime
     * is -1 is treated as not downloaded and is fetched first; with false, such an item is
     * accepted as it is.
     */
    public static int nextEndIndex(Boolean isConstructor) {
        AdConfig.endSplashFound = false;
        if (!AdConfig.endSplashEnabled) {
            AdConfig.endSplashIndex = -1;
        } else {
            if (AdConfig.endSplashes.size() < 1) AdConfig.endSplashIndex = -1;
            else {
                // The step wraps round-robin: with 3 items, an index of -1 becomes 0 and an index
                // of 2 becomes 3 % 3 = 0.
                AdConfig.endSplashIndex++;
                AdConfig.endSplashIndex = AdConfig.endSplashIndex % AdConfig.endSplashes.size();
                // counter limits the loop to size + 1 passes because the test is counter >= 0.
                // Without it, an item that cannot be fetched (no network) would be retried at the
                // same index forever.
                int counter = AdConfig.endSplashes.size();
                //the index stays; a failed download removes the item so the next one moves into its place
                while (AdConfig.endSplashIndex < AdConfig.endSplashes.size() && counter >= 0) {
                    if (AdConfig.endSplashes.get(AdConfig.endSplashIndex).reqTime == -1 && isConstructor) {
                        //it's download not ready yet
                        //check if internet
                        if (DeviceUtils.getNetworkState() == Constants.NetworkState.connect) {
                            // prepareSplashes returns the end of the range it checked, not a
                            // success flag. With count 1 that is index + 1 if the item survived
                            // and index if it was removed. Only a return of 1 marks this index as
                            // found.
                            if (prepareSplashes(AdConfig.endSplashes, AdConfig.endSplashIndex, 1, 1) == 1) {
                                AdConfig.endSplashFound = true;
                                return AdConfig.endSplashIndex;
                            }
                        }
                    } else {
                        AdConfig.endSplashFound = true;
                        // Online items are marked ready (reqTime 0) when chosen, and offline items
                        // keep their reqTime.
                        if (AdConfig.endSplashes.get(AdConfig.endSplashIndex).display.equals("online")) {
                            AdConfig.endSplashes.get(AdConfig.endSplashIndex).reqTime = 0;
                        }
                        break;
                    }
                    counter--;
                }
            }
        }
        if (AdConfig.endSplashFound) return AdConfig.endSplashIndex;
        else return -1;
    }

    /**
     * Downloads the items in [start, start + count) that are pending (reqTime -1) or offline, then
     * removes any pending item whose HTML file did not appear. Types 1 and 2 mark successful
     * downloads in AdConfig.endSplashes or middleSplashes at the same index, so the caller must
     * pass that list; type 0 marks nothing. The return value is the end of the range after
     * removals: start 0 and count 3 on a list of 3 with one failure returns 2.
     */
    private static int prepareSplashes(ArrayList<PackageItem> splashes, int start, int count, int type) {
        int end = Math.min(start + count, splashes.size());
        ArrayList<Pair<String, String>> packet = new ArrayList<Pair<String, String>>();
        ArrayList<Integer> packetIndex = new ArrayList<Integer>();
        packet.clear();
        for (int i = start; i < end; i++)
            if (splashes.get(i).reqTime == -1 || splashes.get(i).display.equals("offline")) {
                packet.add(new Pair<String, String>(splashes.get(i).url, splashes.get(i).uuid));
                packetIndex.add(i);
            }
        SplashDownloader manager = new SplashDownloader(SplashSettings.splash);
        // Result i is matched to packetIndex.get(i), so the results must come back one per packet
        // entry in the same order.
        ArrayList<SplashDownloader.DownloadResult> ret = manager.downloadAll(packet);
        for (int i = 0; i < packetIndex.size(); i++)
            if (ret.get(i).valid) {
                if (type == 1)
                    AdConfig.endSplashes.get(packetIndex.get(i)).reqTime = 0;
                if (type == 2)
                    AdConfig.middleSplashes.get(packetIndex.get(i)).reqTime = 0;
            }

        // This rechecks the range on the caller's list, and only items still at reqTime -1 are
        // tested for a file.
        for (int i = start; i < start + count && i < splashes.size(); i++) {
            if (splashes.get(i).reqTime == -1) {
                String path = AdConfig.getSplashPath(splashes.get(i).uuid);
                // The stored path may lack the extension, so .html is appended before the
                // existence check.
                if (!path.toLowerCase().endsWith(".html"))
                    path = path + ".html";
                File f = new File(path);
                if (!f.exists()) {
                    deleteSplashFile(splashes.get(i).uuid);
                    if (type == 1)
                        EventLogger.log(SplashSettings.Endsplash.toString(), Constants.LogLevel.high, "1016", "SplashJsonParser", "end splash (" + splashes.get(i).url + ") has a problem downloading", false);
                    if (type == 2)
                        EventLogger.log(SplashSettings.Middlesplash.toString(), Constants.LogLevel.high, "1016", "SplashJsonParser", "middle splash (" + splashes.get(i).url + ") has a problem downloading", false);
                    // Removing an item shifts later items down, so end, count and i are all
                    // decremented. The item that moved into slot i is then tested, and the
                    // returned end stays accurate.
                    splashes.remove(i);
                    end--;
                    count--;
                    i--;
                }
            }
        }
        return end;
    }

    /**
     * Deletes the whole splash cache directory; any error is only logged, so the caller continues.
     */
    private static void clearSplashCache() {
        try {
            String path = AdConfig.getSplashCacheDir();
            File file = new File(path);
            if (file.exists()) {
                DeviceUtils.deleteFile(path);
            }
        } catch (Exception ex) {
            DeviceUtils.logError(" ", ex);
        }
    }

    /**
     * Rebuilds both splash lists from strJson. splashParsed is false while this runs and is set
     * true at the end, including after errors, because failures are caught inside.
     */
    public static void parseSplashJson(String strJson) {
        AdConfig.splashParsed = false;
        AdConfig.middleSplashes.clear();
        AdConfig.endSplashes.clear();
        AdConfig.lastNetworkState = DeviceUtils.getNetworkState();
        if (strJson.equals("") || strJson.equals("[]")) {
            AdConfig.splashEmpty = true;
        }
        // Empty input or "[]" falls back to the offline cache written by the non-empty branch
        // below, where each entry was saved with reqtime -1.
        if (strJson.equals("") || strJson.equals("[]")) {
            //the json is empty, load the cached offline splashes instead
            try {
                OfflineCache offlineCache = new OfflineCache("splashOfflineJson");
                String strOfflineSplashes = offlineCache.read();
                JSONArray offlineSplashes = new JSONArray(strOfflineSplashes);
                //for the amount of cached offline splashes
                for (int i = 0; i < offlineSplashes.length(); i++) {
                    //get the offline item data
                    PackageItem item = new PackageItem();
                    // Every field is read strictly, so an entry missing one throws and ends the
                    // loop in the catch; items added before it stay in the lists.
                    JSONObject aSplash = offlineSplashes.getJSONObject(i);
                    item.adId = aSplash.getString("AdId");
                    item.url = aSplash.getString("URL");
                    item.display = aSplash.getString("Display");
                    item.mustNotApp = aSplash.getString("MustNotAPP");
                    item.mustApp = aSplash.getString("MustAPP");
                    item.uuid = aSplash.getString("uuid");
                    item.reqTime = aSplash.getInt("reqtime");
                    item.endMiddle = aSplash.getString("End_Middle");
                    item.adMode = AdMode.valueOf(aSplash.getString("mode"));
                    //add a ready item to the end list, the middle list, or both
                    if (DeviceUtils.isItemReady(item)) {
                        if (item.endMiddle.equals(SplashPosition.end.toString()) || item.endMiddle.equals(SplashPosition.both.toString())) {
                            AdConfig.endSplashes.add(item);
                        }
                        if (item.endMiddle.equals(SplashPosition.middle.toString()) || item.endMiddle.equals(SplashPosition.both.toString())) {
                            AdConfig.middleSplashes.add(item);
                        }
                    }
                }
                // isConstructor false accepts cached items even though they carry reqtime -1. The
                // index advances from whatever value AdConfig held before this call.
                AdConfig.endSplashIndex = nextEndIndex(false);
                AdConfig.middleSplashIndex = nextMiddleIndex(false);
            } catch (Exception ex) {
                DeviceUtils.logError(" ", ex);
            }
        } else {
            try {
                ArrayList<PackageItem> splashes = new ArrayList<PackageItem>();
                JSONArray allDownloadedSplasheItem = new JSONArray();

                splashes.clear();
                //parse the string json to the jsonarray
                JSONArray jsonArray = new JSONArray(strJson);
                //vars to need for parsing
                JSONObject jsonItem;
                PackageItem item;
                //for the amount of splash parsed
                for (int i = 0; i < jsonArray.length(); i++) {
                    //get the data from the item and set it to the package item
                    item = new PackageItem();
                    jsonItem = jsonArray.getJSONObject(i);

                    try {
                        item.adId = jsonItem.getString("AdId");
                    } catch (Exception ignore) {
                        item.adId = "";
                    }
                    try {
                        item.url = jsonItem.getString("URL");
                    } catch (Exception ignore) {
                        item.url = "";
                    }
                    try {
                        item.display = jsonItem.getString("Display").toLowerCase();
                    } catch (Exception ignore) {
                        item.display = "online";
                    }
                    try {
                        item.mustNotApp = jsonItem.getString("MustNotAPP");
                    } catch (Exception ignore) {
                        item.mustNotApp = "";
                    }
                    try {
                        item.mustApp = jsonItem.getString("MustAPP");
                    } catch (Exception ignore) {
                        item.mustApp = "";
                    }
                    try {
                        // A fresh UUID on each parse names the item's download file. The catch
                        // falls back to the loop index.
                        item.uuid = UUID.randomUUID().toString();
                    } catch (Exception ignore) {
                        item.uuid = i + "";
                    }
                    try {
                        item.endMiddle = jsonItem.getString("End_Middle").toLowerCase();
                    } catch (Exception ignore) {
                        item.endMiddle = "";
                    }
                    try {
                        // reqtime arrives as a string; a missing or non-numeric value gives 0.
                        item.reqTime = Integer.parseInt(jsonItem.getString("reqtime"));
                    } catch (Exception ignore) {
                        item.reqTime = 0;
                    }
                    //reset the request time unless the flag is set
                    if (!AdConfig.forceZeroReqTime)
                        item.reqTime = 0;
                    //if the splash item should not added
                    if (!DeviceUtils.isItemReady(item)) continue;

                    try {
                        String mode = jsonItem.getString("mode").toLowerCase();
                        // An empty mode, or a lowercased value that is not an AdMode constant,
                        // becomes image.
                        if (mode.equals("")) item.adMode = AdMode.image;
                        else item.adMode = AdMode.valueOf(mode);
                    } catch (Exception ignore) {
                        item.adMode = AdMode.image;
                    }

                    // Offline items go only to the local download list and the cache JSON, not to
                    // the end or middle lists; those lists receive them from the cache on a later
                    // empty-input parse. Items whose display is neither online nor offline are
                    // dropped.
                    if (item.display.equals("offline")) {
                        //if it is an offline splash add it to the offline splash array
                        splashes.add(item);
                        JSONObject resultItem = new JSONObject();
                        resultItem.put("AdId", item.adId);
                        resultItem.put("URL", item.url);
                        resultItem.put("Display", item.display);
                        resultItem.put("MustNotAPP", item.mustNotApp);
                        resultItem.put("MustAPP", item.mustApp);
                        resultItem.put("uuid", item.uuid);
                        resultItem.put("End_Middle", item.endMiddle);
                        // The entry is saved as -1 whatever the item's own reqTime is, and the
                        // reload branch reads it back.
                        resultItem.put("reqtime", -1);
                        resultItem.put("mode", item.adMode.toString());
                        allDownloadedSplasheItem.put(resultItem);
                    } else if (item.display.equals("online")) {
                        //if it is an online splash add it according to middle or end
                        if (item.endMiddle.equals(SplashPosition.end.toString()) || item.endMiddle.equals(SplashPosition.both.toString())) {
                            AdConfig.endSplashes.add(item);
                        }
                        if (item.endMiddle.equals(SplashPosition.middle.toString()) || item.endMiddle.equals(SplashPosition.both.toString())) {
                            AdConfig.middleSplashes.add(item);
                        }
                    }
                }
                // This method only sets these flags to true; it never clears them.
                if (AdConfig.middleSplashes.size() < 1)
                    AdConfig.middleEmpty = true;
                if (AdConfig.endSplashes.size() < 1)
                    AdConfig.endEmpty = true;

                //failures while preparing the splashes are ignored
                try {
                    // Both caches are wiped before any download, so files from earlier parses are
                    // gone and items must be fetched again.
                    DeviceUtils.cleanCacheDir();
                    clearSplashCache();


                    // Resetting to -1 makes the next calls start at index 0 (-1 + 1).
                    AdConfig.endSplashIndex = -1;
                    AdConfig.middleSplashIndex = -1;
                    AdConfig.endSplashFound = false;
                    AdConfig.middleFound = false;

                    // The return values are unused because the methods store the chosen index in
                    // AdConfig themselves. With isConstructor true, a pending first item is
                    // downloaded now.
                    nextEndIndex(true);
                    nextMiddleIndex(true);

                    // Type 0 downloads every offline item without marking reqTime; pending items
                    // with no file are removed from the local list.
                    prepareSplashes(splashes, 0, splashes.size(), 0);

                    //save the offline items
                    OfflineCache offlineCache = new OfflineCache("splashOfflineJson");
                    // The cache is written from the array built while parsing, so it lists every
                    // offline item whatever the download results were. An exception earlier in
                    // this block skips the write.
                    offlineCache.write(allDownloadedSplasheItem.toString());
                } catch (Exception ignore) {
                }
            } catch (Exception ex) {
                DeviceUtils.logError(" ", ex);
                // Reached when strJson is not a JSON array or an entry is not an object; the lists
                // keep whatever was added before the failure.
                EventLogger.log("Splash", Constants.LogLevel.critical, "1012", "SplashJsonParser", "Splash json is not valid", true);
            }
        }
        AdConfig.splashParsed = true;
    }

    /**
     * Mirrors nextEndIndex for middle splashes, with the same round-robin step, the same size + 1
     * pass limit and the same download-on-demand when isConstructor is true. It uses
     * middleSplashes, middleFound and prepareSplashes type 2.
     */
    public static int nextMiddleIndex(Boolean isConstructor) {
        AdConfig.middleFound = false;
        if (!AdConfig.middleSplashEnabled) {
            AdConfig.middleSplashIndex = -1;
        } else {
            if (AdConfig.middleSplashes.size() < 1)
                AdConfig.middleSplashIndex = -1;
            else {
                AdConfig.middleSplashIndex++;
                AdConfig.middleSplashIndex = AdConfig.middleSplashIndex % AdConfig.middleSplashes.size();
                int counter = AdConfig.middleSplashes.size();
                //the index stays; a failed download removes the item so the next one moves into its place
                while (AdConfig.middleSplashIndex < AdConfig.middleSplashes.size() && counter >= 0) {
                    if (AdConfig.middleSplashes.get(AdConfig.middleSplashIndex).reqTime == -1 && isConstructor) {
                        //it's download not ready yet
                        //check if internet
                        if (DeviceUtils.getNetworkState() == Constants.NetworkState.connect) {
                            if (prepareSplashes(AdConfig.middleSplashes, AdConfig.middleSplashIndex, 1, 2) == 1) {
                                AdConfig.middleFound = true;
                                return AdConfig.middleSplashIndex;
                            }
                        }
                    } else {
                        AdConfig.middleFound = true;
                        if (AdConfig.middleSplashes.get(AdConfig.middleSplashIndex).display.equals("online")) {
                            AdConfig.middleSplashes.get(AdConfig.middleSplashIndex).reqTime = 0;
                        }
                        break;
                    }
                    counter--;
                }
            }
        }
        if (AdConfig.middleFound) return AdConfig.middleSplashIndex;
        else return -1;
    }

    /**
     * Removes whatever is at the uuid's splash path, recursively; this path has no .html appended,
     * unlike the existence check in prepareSplashes.
     */
    private static void deleteSplashFile(String uuid) {
        try {
            File targetFile = new File(AdConfig.getSplashPath(uuid));
            if (targetFile.exists())
                DeviceUtils.deleteRecursively(targetFile);
        } catch (Exception ex) {
            DeviceUtils.logError(" ", ex);
        }
    }
}
