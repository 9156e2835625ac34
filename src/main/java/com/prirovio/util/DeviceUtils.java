/*
 * Static helpers for an ad client, all working on the shared static fields of AdConfig, whose
 * appContext must be set before most of them are called. For each event or request tag they decide
 * whether it is within its count limit, whether its response text counts as valid, which URL to
 * call and whether a request needs the server check. The current server host carries a single
 * digit just before its last dot. countRequest raises the per-server counter for that digit,
 * checkRequestLimit and bumpCounter can advance the digit, and buildUrl reads whatever host is
 * current at the time it is called. Other helpers check installed packages, open the system
 * installer for downloaded APKs and log an install event 30 seconds later, report device and
 * network values with string placeholders instead of empty results, and create, wipe and encode
 * files and paths.
 */
package com.prirovio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.prirovio.config.AdConfig;
import com.prirovio.config.AdItem;
import com.prirovio.config.AdRequest;
import com.prirovio.config.Constants;
import com.prirovio.config.Constants.NetworkState;
import com.prirovio.config.PackageItem;
import com.prirovio.config.ads.ResponseParser;
import com.prirovio.net.HttpClient;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

public class DeviceUtils {
    /**
     * Tags that are in flight right now; markPending adds a tag and removePendingKey takes it out.
     * Lookups are linear, which is fine for a short list.
     */
    private static ArrayList<String> pendingKeys = new ArrayList();

    /**
     * Adds up file lengths depth-first; for example a directory holding a 100-byte file and a
     * subdirectory with a 50-byte file gives 150. listFiles returns null for a path that is not a
     * readable directory, so the loop throws; the catch returns what this call had summed so far,
     * which is 0 for a missing path.
     */
    public static long directorySize(File directory) {
        long length = 0;
        try {
            for (File child : directory.listFiles()) {
                if (child.isFile()) {
                    length += child.length();
                } else {
                    length += directorySize(child);
                }
            }
            return length;
        } catch (Exception e) {
            logError(" ", e);
            return length;
        }
    }

    /**
     * An empty packageName counts as installed, because isPackageInstalled starts from true. An
     * empty excludedPackage also reads as installed, so the equals("") test after || is what keeps
     * such items valid. A non-empty excluded package that is installed makes the item invalid.
     */
    public static Boolean isItemValid(AdItem item) {
        if (isPackageInstalled(item.packageName, 0, false, AdConfig.appContext)) {
            return !isPackageInstalled(item.excludedPackage, 0, false, AdConfig.appContext) || item.excludedPackage.equals("");
        } else {
            return false;
        }
    }

    /**
     * Tags ending in _request, plus CheckerSplash_Request_Type, are capped by maxRequestCount, and
     * every _click tag by maxClickCount. All other tags, including unknown ones and
     * directapplist_click, pass only while value is 0: value 0 gives true, value 1 gives false.
     */
    public static Boolean isWithinLimit(String tag, int value) {
        switch (tag) {
            case "banner_request":
                return value < AdConfig.maxRequestCount;
            case "Log_Type":
                return value < 1;
            case "banner_view":
                return value < 1;
            case "banner_click":
                return value < AdConfig.maxClickCount;
            case "applist_request":
                return value < AdConfig.maxRequestCount;
            case "applist_view":
                return value < 1;
            case "applist_click":
                return value < AdConfig.maxClickCount;
            case "EndSplash_view":
                return value < 1;
            case "EndSplash_PreView":
                return value < 1;
            case "EndSplash_click":
                return value < AdConfig.maxClickCount;
            case "Event_Type":
                return value < 1;
            case "general_request":
                return value < AdConfig.maxRequestCount;
            case "Offline_Click_Type":
                return value < 1;
            case "Offline_View_Type":
                return value < 1;
            case "splash_request":
                return value < AdConfig.maxRequestCount;
            case "CheckerSplash_Request_Type":
                return value < AdConfig.maxRequestCount;
            case "MiddleSplash_view":
                return value < 1;
            case "MiddleSplash_PreView":
                return value < 1;
            case "MiddleSplash_click":
                return value < AdConfig.maxClickCount;
            case "CheckerSplash_view":
                return value < 1;
            case "CheckerSplash_PreView":
                return value < 1;
            case "CheckerSplash_click":
                return value < AdConfig.maxClickCount;
            case "PusheSplash_view":
                return value < 1;
            case "PusheSplash_PreView":
                return value < 1;
            case "PusheSplash_click":
                return value < AdConfig.maxClickCount;
            default:
                return value < 1;
        }
    }

    /**
     * Request tags are valid when the response is non-empty. Click tags are valid when it contains
     * "true" in any case, so "TRUE" and "{ok:true}" both pass. View, preview, log, event and
     * offline tags always pass, and unknown tags fail. event must not be null for the tags that
     * read it.
     */
    public static Boolean isEventValid(String event, String eventType) {

        switch (eventType) {
            case "banner_request":
                if (event.length() > 0) return true;
                else return false;
            case "Log_Type":
                return true;
            case "banner_view":
                return true;
            case "banner_click":
                if (event.toLowerCase().contains("true")) return true;
                else return false;
            case "applist_request":
                if (event.length() > 0) return true;
                else return false;
            case "applist_view":
                return true;
            case "applist_click":
                if (event.toLowerCase().contains("true")) return true;
                else return false;
            case "EndSplash_view":
                return true;
            case "EndSplash_PreView":
                return true;
            case "EndSplash_click":
                if (event.toLowerCase().contains("true")) return true;
                else return false;
            case "Event_Type":
                return true;
            case "general_request":
                if (event.length() > 0) return true;
                else return false;
            case "Offline_Click_Type":
                return true;
            case "Offline_View_Type":
                return true;
            case "splash_request":
                if (event.length() > 0) return true;
                else return false;
            case "CheckerSplash_Request_Type":
                if (event.length() > 0) return true;
                else return false;
            case "MiddleSplash_view":
                return true;
            case "MiddleSplash_PreView":
                return true;
            case "MiddleSplash_click":
                if (event.toLowerCase().contains("true")) return true;
                else return false;
            case "CheckerSplash_view":
                return true;
            case "CheckerSplash_PreView":
                return true;
            case "CheckerSplash_click":
                if (event.toLowerCase().contains("true")) return true;
                else return false;
            case "PusheSplash_view":
                return true;
            case "PusheSplash_PreView":
                return true;
            case "PusheSplash_click":
                if (event.toLowerCase().contains("true")) return true;
                else return false;
            case "directapplist_click":
                if (event.toLowerCase().contains("true")) {
                    return true;
                } else return false;
            default:
                break;
        }
        return false;
    }

    /**
     * Only banner, applist, splash and CheckerSplash requests go through checkRequestLimit. All
     * other listed tags and any unknown tag give false without touching the server state.
     */
    public static Boolean resolveRequest(String input, String tag, String registrationUrl) {
        switch (tag) {
            case "Offline_Click_Type":
                return false;
            case "Log_Type":
                return false;
            case "Event_Type":
                return false;
            case "Offline_View_Type":
                return false;
            case "banner_request":
                return checkRequestLimit(input, registrationUrl, tag);
            case "banner_view":
                return false;
            case "banner_click":
                return false;
            case "applist_view":
                return false;
            case "applist_request":
                return checkRequestLimit(input, registrationUrl, tag);
            case "applist_click":
                return false;
            case "general_request":
                return false;
            case "splash_request":
                return checkRequestLimit(input, registrationUrl, tag);
            case "CheckerSplash_Request_Type":
                return checkRequestLimit(input, registrationUrl, tag);
            default:
                break;
        }
        return false;
    }

    /**
     * The system returns an empty string when no operator is known; that case is reported as the
     * text "null" so callers can always use the result.
     */
    public static String getNetworkOperatorName2(Context context) {
        String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        return str.equals("") ? "null" : str;
    }

    /**
     * The result comes from one of three places, in this order: the fixed value when
     * forceDefaultValue is set, overrideValue when useOverrideValue is set, or otherwise the app
     * string resource named resourceName. If the lookup fails, for example because no resource has
     * that name, numericResourceKey falls back to "999" and every other name to an empty string.
     */
    public static String getResourceString(String resourceName) {
        String str;
        if (AdConfig.forceDefaultValue) {
            str = "8";
        } else {
            try {
                int stringId;
                if (!AdConfig.useOverrideValue) {
                    stringId = AdConfig.appContext.getResources().getIdentifier(resourceName, "string", AdConfig.appContext.getPackageName());
                    str = AdConfig.appContext.getString(stringId);
                } else {
                    str = AdConfig.overrideValue;
                }
            } catch (Exception e) {
                logError(" ", e);
                if (resourceName.equals(Constants.numericResourceKey)) {
                    str = "999";
                } else {
                    str = "";
                }
            }
        }
        return str;
    }

    /**
     * Only acts when the APK for downloadApps entry key is already on disk; the path comes from
     * its package name and version code. key must be a valid index, because the lookup comes
     * before any check.
     */
    public static void installApk(Context context, int key) {
        File localFile = new File(AdConfig.getApkFilePath(AdConfig.downloadApps.get(key).packageName, AdConfig.downloadApps.get(key).versionCode));
        if (localFile.exists()) {
            DeviceUtils.logDebug("install download", "Install Intent shown");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(AdConfig.appContext, AdConfig.appContext.getPackageName() + ".provider", localFile);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                Uri uri = Uri.fromFile(localFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            // NEW_TASK is needed because context may not be an Activity. The read-grant flag is
            // added afterwards, and only for the content URI, so the installer can open the file.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The delayed install check is queued before the installer opens, so it runs 30
            // seconds from now whatever the user does in the installer.
            scheduleInstallCheck(context, key);
            context.startActivity(intent);
        }
    }

    public static void logError(String message, Exception e) {
    }

    /**
     * A country lookup comes first: the response is parsed for country and IP, and any non-empty
     * value is stored in AdConfig. A country that reads "iran" after lowercasing and removing
     * spaces returns true at once. With an empty geoLookupUrl the parser gets an empty response.
     */
    public static boolean isIranNetwork() {
        boolean result = false;
        try {
            String response = "";
            HttpClient httpClient = new HttpClient(null);

            if (!AdConfig.geoLookupUrl.equals("")) {
                response = httpClient.execute(HttpClient.HttpMethod.GET, AdConfig.geoLookupUrl, false, 2000);
            }
            String country, ip;
            ResponseParser responseParser = new ResponseParser();
            country = responseParser.getCountry(response);
            ip = responseParser.getIp(response);

            if (!ip.equals("")) {
                AdConfig.ip = ip;
            }
            if (!country.equals("")) {
                AdConfig.country = country;

                country = country.toLowerCase();
                country = country.replaceAll(" ", "");
                if (country.equals("iran")) {
                    return true;
                }
            }

        } catch (Exception e) {
        }
        // Runs when the lookup failed or named another country. The lowercased network operator
        // name is checked against a fixed set of substrings, and a failure at this step leaves the
        // result false.
        try {
            String name = getNetworkOperatorName2(AdConfig.appContext).toLowerCase();

            if (name.contains("ir-") || name.contains("ir+") || name.contains("mci") || name.contains("irancell") || name.contains("rightel")) {
                result = true;
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Returns true only for an index inside queuedItems whose state is 0. An index past the end
     * returns false. A negative index throws, the exception is caught, and the result stays false.
     */
    public static boolean isItemPending(int i) {
        boolean result = false;
        try {
            if (AdConfig.queuedItems.size() <= i) return false;
            else if (AdConfig.queuedItems.get(i).state == 0) {
                result = true;
            }
        } catch (Exception e) {
            DeviceUtils.logError(" ", e);
        }

        return result;
    }

    /**
     * Same rule as isItemValid, applied to an AdRequest: the target package must be installed, and
     * the excluded package must be missing or empty.
     */
    public static boolean isAdReady(AdRequest item) {
        boolean result = false;
        if (isPackageInstalled(item.packageName, 0, false, AdConfig.appContext)) {
            result = !isPackageInstalled(item.excludedPackage, 0, false, AdConfig.appContext) || item.excludedPackage.equals("");
        }
        return result;
    }

    /**
     * Same install and exclusion rule again, for a PackageItem.
     */
    public static boolean isItemReady(PackageItem item) {
        boolean result = false;
        if (isPackageInstalled(item.packageName, 0, false, AdConfig.appContext)) {
            result = !isPackageInstalled(item.excludedPackage, 0, false, AdConfig.appContext) || item.excludedPackage.equals("");
        }
        return result;
    }

    /**
     * An empty name gives true without asking the system. When checkVersion is set, an installed
     * package also needs versionCode at least the given value: installed 5 and required 6 gives
     * false. Without it, presence alone counts and versionCode is ignored. packageName must not be
     * null.
     */
    public static boolean isPackageInstalled(String packageName, int versionCode, Boolean checkVersion, Context context) {
        boolean result = true;

        if (!packageName.equals("")) {
            if (checkVersion) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    if (packageInfo.versionCode < versionCode) {
                        result = false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    result = false;
                }
            } else {
                try {
                    context.getPackageManager().getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Reports connect as soon as any network in getAllNetworkInfo is CONNECTED. A missing service,
     * a null array or any exception falls through to disconnect.
     */
    public static NetworkState getNetworkState() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AdConfig.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++)
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                            return NetworkState.connect;
                }
            }
        } catch (final Exception e) {
        }
        return NetworkState.disconnect;
    }

    /**
     * Synchronized, so two threads cannot both run the check and both advance serverHost. A
     * non-empty response that parses as a JSON array is treated as a real answer and returns
     * false. Anything else, including an empty response, goes on to the server check.
     */
    private static synchronized Boolean checkRequestLimit(String response, String url, String requestType) {
        if (!response.equals("")) {
            try {
                new JSONArray(response);
                return false;
            } catch (Exception e) {
                // not a JSON array, fall through to the server check
            }
        }

        // Strips urlSuffix so that the last dot left is the one in the serverHost part of the URL.
        // url must end with urlSuffix and be at least that long, or substring throws, and this
        // method does not catch it.
        url = url.substring(0, url.length() - AdConfig.urlSuffix.length());

        // If the URL was built with a host digit equal to or above the current one, bumpCounter
        // may move on to the next host. If the URL used an older host, the host has already moved
        // on, so it returns true and leaves it as is.
        if (isVersionAtLeast(url)) {
            return bumpCounter(AdConfig.serverHost);
        } else return true;
    }

    /**
     * An empty SIM operator code is reported as "-1".
     */
    public static String getSimOperator2(Context context) {
        String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        return str.equals("") ? "-1" : str;
    }

    /**
     * Same lookup as getResourceString but with no override paths; a missing resource returns "0".
     */
    public static String getResourceStringOrDefault(String key) {
        String results = "0";
        try {
            results = AdConfig.appContext.getString(AdConfig.appContext.getResources().getIdentifier(key, "string", AdConfig.appContext.getPackageName()));
        } catch (Exception e) {
            DeviceUtils.logError(" ", e);
            return results;
        }
        return results;
    }

    /**
     * Same install flow as installApk, but it reads from directDownloadApps, schedules
     * scheduleApkCheck, and also shows that entry's message to the user.
     */
    public static void installAndNotify(final Context context, final int key) {
        File localFile = new File(AdConfig.getApkFilePath(AdConfig.directDownloadApps.get(key).packageName, AdConfig.directDownloadApps.get(key).versionCode));
        if (localFile.exists()) {
            DeviceUtils.logDebug("install download", "Install Intent shown");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(AdConfig.appContext, AdConfig.appContext.getPackageName() + ".provider", localFile);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                Uri uri = Uri.fromFile(localFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            scheduleApkCheck(context, key);
            // A Toast must be created on a thread with a Looper, so it is posted to the main
            // looper; this lets the method be called from a background thread. The toast appears
            // near the top centre of the screen, and a failure there does not stop the installer
            // from opening.
            new Handler(AdConfig.appContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Toast aToast = Toast.makeText(context, AdConfig.directDownloadApps.get(key).message, Toast.LENGTH_LONG);
                        aToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
                        aToast.show();
                    } catch (Exception e) {
                        DeviceUtils.logError(" ", e);
                    }
                }
            });
            context.startActivity(intent);
        }
    }

    /**
     * Children are deleted first, because File.delete fails on a directory that is not empty. Any
     * failure, such as a null listFiles result, is swallowed, and the remaining files stay in
     * place.
     */
    public static void deleteRecursively(File file) {
        try {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        } catch (Exception e) {
        }
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Uses the long-returning StatFs calls from JELLY_BEAN_MR2 on and the int ones before it, then
     * divides by 1048576 (2^20). For example, 1000 free blocks of 4096 bytes is 4,096,000 bytes,
     * which is about 3.906.
     */
    public static float getAvailableMegabytes(File file) {
        StatFs statFs = new StatFs(file.getPath());
        long result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long freeBlocks = statFs.getAvailableBlocksLong();
            long blockSize = statFs.getBlockSizeLong();
            result = freeBlocks * blockSize;
        } else {
            long freeBlocks = statFs.getAvailableBlocks();
            long blockSize = statFs.getBlockSize();
            result = freeBlocks * blockSize;
        }
        return (float) result / 1048576f;
    }

    /**
     * An empty SIM operator name is reported as "-1".
     */
    public static String getSimOperatorName2(Context context) {
        String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
        return str.equals("") ? "-1" : str;
    }

    public static String getFileNameFromUrl(String url) {
        String substring = url.substring(url.lastIndexOf('/') + 1, url.length());
        if (substring.contains("?")) {
            substring = substring.substring(0, substring.indexOf("?"));
        }
        return substring;
    }

    // Install checks
    public static void scheduleInstallCheck(Context context, final int key) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isPackageInstalled(AdConfig.downloadApps.get(key).packageName, AdConfig.downloadApps.get(key).versionCode, AdConfig.downloadApps.get(key).checkVersion, context) && !AdConfig.downloadApps.get(key).installReported) {
                        EventLogger.log(AdConfig.downloadApps.get(key).packageName, AdConfig.downloadApps.get(key).adId, EventLogger.EventType.installed);

                        AdConfig.downloadApps.get(key).installReported = true;
                    }
                }
            }, 30000);  // wait 30 seconds for installation
        } catch (Exception e) {
            logError(" ", e);
        }
    }

    /**
     * Adds one to serverRequestCounts at the single digit just before the last dot of url, and
     * only for banner, registration, splash and applist requests. A URL without such a digit, or a
     * digit past the end of the array, is caught and not counted.
     */
    public static void countRequest(String url, String requestType) {
        if (!requestType.equals("general_request")) {
            if (requestType.equals("banner_request") || requestType.equals("registration_request") || requestType.equals("splash_request") || requestType.equals("applist_request")) {
                try {
                    AdConfig.serverRequestCounts[Integer.parseInt(url.substring(url.lastIndexOf(".") - 1, url.lastIndexOf(".")))]++;

                } catch (Exception e) {
                    logError(" ", e);
                }
            }
        }
    }

    /**
     * Reports whether this app, or the calling app, holds SEND_SMS. If the permission query
     * throws, it reports true.
     */
    public static boolean hasSmsPermission() {
        boolean result = true;
        try {
            int checkCallingOrSelfPermission = AdConfig.appContext.getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.SEND_SMS);
            if (checkCallingOrSelfPermission != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        } catch (Exception e) {
            logError(" ", e);
        }
        return result;
    }

    /**
     * Returns the id from DeviceInfo, or "null" when it is empty or could not be read.
     */
    public static String getDeviceId() {
        String s = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(AdConfig.appContext);
            s = deviceInfo.getId();
        } catch (Exception e) {
            logError(" ", e);
        }
        if (s.equals("")) {
            s = "null";
        }
        return s;
    }

    /**
     * context must be an Activity, or the cast throws and the result stays "ERROR". The diagonal
     * in inches is the square root of (height/dpi)² plus (width/dpi)², cut to four characters
     * without rounding. For example, 1080x1920 at 480 dpi gives 2.25 and 4.0, so about 4.589,
     * which becomes "4.58". A shorter string such as "5.0" makes substring throw, and the
     * untrimmed text is kept.
     */
    public static String getScreenSize(Context context) {
        String str = "ERROR";
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            int densityDpi = displayMetrics.densityDpi;
            double heightInches = ((double) heightPixels) / ((double) densityDpi);
            double widthInches = ((double) widthPixels) / ((double) densityDpi);
            double sqrt = Math.sqrt(Math.pow(heightInches, 2.0d) + Math.pow(widthInches, 2.0d));
            str = "" + sqrt;
            str = str.substring(0, 4);
        } catch (Exception e) {
            logError(" ", e);
        }
        return str.equals("") ? "null" : str;
    }

    /**
     * Same 30-second, report-once install check as scheduleInstallCheck, but for
     * directDownloadApps entry key.
     */
    public static void scheduleApkCheck(Context context, final int key) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isPackageInstalled(AdConfig.directDownloadApps.get(key).packageName, AdConfig.directDownloadApps.get(key).versionCode, AdConfig.directDownloadApps.get(key).checkVersion, context) && !AdConfig.directDownloadApps.get(key).installReported) {
                        EventLogger.log(AdConfig.directDownloadApps.get(key).packageName, AdConfig.directDownloadApps.get(key).adId, EventLogger.EventType.installed);

                        AdConfig.directDownloadApps.get(key).installReported = true;
                    }
                }
            }, 30000);  // wait 30 seconds for installation
        } catch (Exception e) {
            logError(" ", e);
        }
    }

    public static void discardMessage(String str) {

    }

    /**
     * Wi-Fi wins over mobile data. On mobile the result is the active network's extra info, which
     * is often an APN name, or "data" when there is no active network info. It is "none" when
     * neither is connected.
     */
    public static String getConnectionType() {
        ConnectivityManager connManager = (ConnectivityManager) AdConfig.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isWifi = wifiInfo != null && wifiInfo.isConnected();
        boolean isMobile = mobileInfo != null && mobileInfo.isConnected();
        String str = "none";

        if (isWifi) {
            str = "wifi";

        } else {
            if (isMobile) {
                ConnectivityManager connectivityManager = (ConnectivityManager) AdConfig.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null)
                    str = activeNetworkInfo.getExtraInfo();
                else str = "data";
            }
        }

        return str;
    }

    /**
     * Most tags build baseUrl plus a path, a dot, the current serverHost and urlSuffix. The view,
     * preview and click tags of every splash and applist kind share the same three paths, and
     * Log_Type and Event_Type share eventPath. general_request and CheckerSplash_Request_Type use
     * their own fixed bases. Click_View_Exchange_Report and unknown tags give an empty string.
     * serverHost is read on every call, so a host change from bumpCounter applies to every URL
     * built after it.
     */
    public static String buildUrl(String url) {
        String str = "";
        switch (url) {
            case "PusheSplash_view":
                str = AdConfig.baseUrl + AdConfig.viewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "registration_request":
                str = AdConfig.baseUrl + AdConfig.registrationPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "Event_Type":
                str = AdConfig.baseUrl + AdConfig.eventPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "banner_request":
                str = AdConfig.baseUrl + AdConfig.bannerPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "banner_view":
                str = AdConfig.baseUrl + AdConfig.bannerViewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "banner_click":
                str = AdConfig.baseUrl + AdConfig.bannerClickPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "PusheSplash_PreView":
                str = AdConfig.baseUrl + AdConfig.preViewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "PusheSplash_click":
                str = AdConfig.baseUrl + AdConfig.clickPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "Click_View_Exchange_Report":
                break;
            case "general_request":
                str = AdConfig.generalUrl;
                break;
            case "Offline_Click_Type":
                str = AdConfig.baseUrl + AdConfig.offlineClickPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "Offline_View_Type":
                str = AdConfig.baseUrl + AdConfig.offlineViewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "Log_Type":
                str = AdConfig.baseUrl + AdConfig.eventPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "splash_request":
                str = AdConfig.baseUrl + AdConfig.splashPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "CheckerSplash_Request_Type":
                str = AdConfig.checkerBaseUrl + "/chekup.svc/";
                break;
            case "MiddleSplash_view":
                str = AdConfig.baseUrl + AdConfig.viewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "MiddleSplash_PreView":
                str = AdConfig.baseUrl + AdConfig.preViewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "MiddleSplash_click":
                str = AdConfig.baseUrl + AdConfig.clickPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "CheckerSplash_view":
                str = AdConfig.baseUrl + AdConfig.viewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "CheckerSplash_PreView":
                str = AdConfig.baseUrl + AdConfig.preViewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "CheckerSplash_click":
                str = AdConfig.baseUrl + AdConfig.clickPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "EndSplash_view":
                str = AdConfig.baseUrl + AdConfig.viewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "EndSplash_PreView":
                str = AdConfig.baseUrl + AdConfig.preViewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "EndSplash_click":
                str = AdConfig.baseUrl + AdConfig.clickPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "applist_request":
                str = AdConfig.baseUrl + AdConfig.appListPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "applist_view":
                str = AdConfig.baseUrl + AdConfig.viewPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "applist_click":
                str = AdConfig.baseUrl + AdConfig.clickPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            case "directapplist_click":
                str = AdConfig.baseUrl + AdConfig.clickPath + "." + AdConfig.serverHost + AdConfig.urlSuffix;
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Returns this app's own versionCode as text.
     */
    public static String getVersionCode() {
        PackageManager packageManager = AdConfig.appContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(AdConfig.appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            logError(" ", e);
        }
        return Integer.toString(packageInfo.versionCode);
    }

    /**
     * Compares the digit just before the last dot of url with the digit in the same place in
     * serverHost, so for example url digit 2 against host digit 1 gives true. Only one character
     * is read, and a non-digit there throws NumberFormatException to the caller.
     */
    public static boolean isVersionAtLeast(String url) {
        boolean result = false;
        int urlIndex = Integer.parseInt(url.substring(url.lastIndexOf(".") - 1, url.lastIndexOf(".")));
        int currentIndex = Integer.parseInt(AdConfig.serverHost.substring(AdConfig.serverHost.lastIndexOf(".") - 1, AdConfig.serverHost.lastIndexOf(".")));

        if (urlIndex >= currentIndex) {
            result = true;
        }

        return result;
    }

    /**
     * Takes the last five digits of the current time in milliseconds, so the result is 0 to 99999.
     * Leading zeros are lost: a time ending in 00123 gives 123.
     */
    public static int getRandomSuffix() {
        String s = String.valueOf((new Date()).getTime());
        int numberLength = 5;
        return Integer.valueOf(s.substring(s.length() - numberLength));
    }

    /**
     * Reads the host digit; for example "h1.x" gives 1. If it is at or above serverCount it
     * returns false. If host 1 has already handled requests, the counter for host 2 is reset and
     * serverHost becomes "h2.x". Otherwise the host stays as it is. An index past the counters
     * array is caught and still returns true.
     */
    public static Boolean bumpCounter(String url) {
        try {
            int id = Integer.parseInt(url.substring(url.lastIndexOf(".") - 1, url.lastIndexOf(".")));
            if (id >= AdConfig.serverCount) {
                return false;
            }
            if (AdConfig.serverRequestCounts[id] > 0) {
                AdConfig.serverRequestCounts[id + 1] = 0;
                AdConfig.serverHost = url.substring(0, url.lastIndexOf(".") - 1) + (id + 1) + url.substring(url.lastIndexOf("."));
            }
        } catch (Exception e) {
            logError(" ", e);

        }
        return true;
    }

    /**
     * Whether the delete succeeded is not checked.
     */
    public static void deleteFile(String file) {
        File f = new File(file);
        f.delete();
    }

    /**
     * Works with a ConnectionChecker for the sync lock. When its status equals idleStatus, the
     * checker is finished and the method returns true. Otherwise the checker is started and it
     * returns false.
     */
    public static boolean syncTask() {
        ConnectionChecker connectionChecker = new ConnectionChecker(Constants.syncLockKey);
        if (connectionChecker.getStatus() == AdConfig.idleStatus) {
            connectionChecker.finish();
            return true;
        }
        connectionChecker.start();
        return false;
    }

    /**
     * Starts a ConnectionChecker for the download lock and does not wait for any result.
     */
    public static void runDownloadTask() {
        new ConnectionChecker(Constants.downloadLockKey).start();

    }

    /**
     * mkdirs also creates any missing parent directories of the download directory.
     */
    public static void ensureDirectory(String s) {
        File file = new File(AdConfig.getDownloadDir(s));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The temp directory is made first if it is missing. It is then wiped and recreated only while
     * a network is connected, so offline temp files are kept. mkdir needs the parent to exist
     * already, and any failure is ignored.
     */
    public static void cleanTempDir() {
        try {
            String tempPath = AdConfig.getTempPath();

            File file = new File(tempPath);
            if (!file.exists()) {
                file.mkdir();

            }

            if (getNetworkState() == NetworkState.connect) {
                deleteRecursively(file);
                file.mkdir();

            }

        } catch (Exception e) {
        }
    }

    /**
     * Same as ensureDirectory, for the data directory of s.
     */
    public static void ensureDataDirectory(String s) {
        File file = new File(AdConfig.getDataDir(s));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Wipes the cache directory each time, whatever the network state, then creates it again if
     * the delete removed it.
     */
    public static void cleanCacheDir() {
        try {
            String cachePath = AdConfig.getCachePath();
            File file = new File(cachePath);
            deleteRecursively(file);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as ensureDirectory, for the cache directory of s.
     */
    public static void ensureCacheDirectory(String s) {
        File file = new File(AdConfig.getCacheDir(s));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Wipes and recreates the log directory the same way cleanCacheDir handles the cache.
     */
    public static void cleanLogDir() {
        try {
            String logPath = AdConfig.getLogPath();
            File file = new File(logPath);
            deleteRecursively(file);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as ensureDirectory, for the log directory of s.
     */
    public static void ensureLogDirectory(String s) {
        File file = new File(AdConfig.getLogDir(s));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * "0" means a coordinate has not been set yet. Only a coordinate still at "0" is filled in
     * from the network provider's last known fix, so a value set earlier is kept. Without location
     * permission, getLastKnownLocation throws SecurityException, which is caught, and the
     * coordinates stay unchanged.
     */
    public static void fetchLastLocation() {
        try {
            if (AdConfig.latitude.equals("0") || AdConfig.longitude.equals("0")) {
                LocationManager locationManager = (LocationManager) AdConfig.appContext.getSystemService(Context.LOCATION_SERVICE);
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    if (AdConfig.latitude.equals("0")) {
                        AdConfig.latitude = String.valueOf(location.getLatitude());

                    }
                    if (AdConfig.longitude.equals("0")) {
                        AdConfig.longitude = String.valueOf(location.getLongitude());

                    }
                }
            }
        } catch (Exception e) {
            logError(" ", e);
        }
    }

    /**
     * Lowercases the input and removes newlines and spaces, then requires an exact match, so "Foo
     * Bar\n" matches "foobar". A null input returns false.
     */
    public static boolean matchesConfigValue(String s) {
        try {
            String s2 = s.toLowerCase().replaceAll("\n", "").replaceAll(" ", "");
            if (s2.equals(Constants.configValue)) {
                return true;
            }
        } catch (Exception e) {
            logError(" ", e);
        }
        return false;
    }

    /**
     * Whole days since first install, using integer division, so 36 hours gives "1". Any failure
     * gives "0".
     */
    public static String getDaysSinceInstall() {
        int result = 0;
        try {
            PackageManager packageManager = AdConfig.appContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(AdConfig.appContext.getPackageName(), 0);
            long installTime = packageInfo.firstInstallTime;
            long now = System.currentTimeMillis();
            long diff = now - installTime;
            result = (int) (diff / DateUtils.DAY_IN_MILLIS);
        } catch (Exception e) {
            logError("error", e);
        }
        return "" + result;
    }

    /**
     * Lowercases the input and removes newlines, then returns false when flagValue appears
     * anywhere in it. A null input is caught and returns true.
     */
    public static boolean doesNotContainFlag(String s) {
        try {
            String s2 = s.toLowerCase().replaceAll("\n", "");
            if (s2.contains(Constants.flagValue)) {
                return false;
            }
        } catch (Exception e) {
            logError(" ", e);
        }
        return true;
    }

    /**
     * Returns true in every case, including when the storage query throws.
     */
    public static Boolean clearExternalStorage(String s) {
        try {
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            getAvailableMegabytes(new File(absolutePath));
        } catch (Exception e) {
            logError(" ", e);
        }
        return true;
    }

    // URL and path encoding
    public static String encodePathSegment(String value) {
        String encodePathSegment = "_";
        try {
            value = URLEncoder.encode(value.replaceAll("%", "_").replaceAll("\\+", "_").replaceAll("=", "_").replaceAll("/", "_").replaceAll("\\\\", "_").replaceAll(" ", "_"), "UTF-8");
            encodePathSegment = value;
            if (value.equals("")) {
                encodePathSegment = "_";
            }
            return encodePathSegment.replaceAll("%", "_");
        } catch (Exception e) {
            logError(" ", e);
            return encodePathSegment;
        }
    }

    /**
     * Spaces become "_" and an empty input becomes "0". After URL encoding, encoded backslashes
     * (%5C) and slashes (%2F) are removed, so "my app/v1" gives "my_appv1". Returns null if
     * encoding fails.
     */
    public static String encodeFileName(String url) {
        String final_result = null;
        try {
            String result = url.replaceAll(" ", "_");
            if (result.equals("")) {
                result = "0";
            }
            result = URLEncoder.encode(result, "UTF-8");
            result = result.replaceAll("%5C", "");
            result = result.replaceAll("%2F", "");

            final_result = result;
        } catch (Exception e) {
            logError(" ", e);
        }
        return final_result;
    }

    /**
     * Joins name, publisherKey and appKey with "/", each made safe by encodePathSegment, so none
     * of them can add extra path levels: "x/y" becomes the single part "x_y".
     */
    public static String buildPath(String name) {
        String result = null;
        try {
            result = encodePathSegment(name) + '/' + encodePathSegment(AdConfig.publisherKey) + '/' + encodePathSegment(AdConfig.appKey);
        } catch (Exception e) {
            logError(" ", e);
        }
        return result;
    }

    /**
     * Works as a test-and-set: it returns true if the tag is already pending, and otherwise adds
     * it and returns false. The caller should go ahead only on false, and call removePendingKey
     * when it is done.
     */
    public static boolean markPending(String pendingTag) {
        boolean result = false;
        try {
            if (pendingKeys.contains(pendingTag)) {
                result = true;
            } else {
                pendingKeys.add(pendingTag);
            }
        } catch (Exception e) {
            DeviceUtils.logError(" ", e);
        }
        return result;
    }

    /**
     * Removes the first copy of the tag, and does nothing if the tag is not present.
     */
    public static void removePendingKey(String pendingTag) {
        try {
            pendingKeys.remove(pendingTag);
        } catch (Exception e) {
            DeviceUtils.logError(" ", e);
        }

    }

    /**
     * Returns false, rather than throwing, for a null path or when the file check fails.
     */
    public static boolean fileExists(String filePath) {
        boolean result = false;
        try {
            result = new File(filePath).exists();
        } catch (Exception e) {
            DeviceUtils.logError(" ", e);
        }
        return result;
    }

}
