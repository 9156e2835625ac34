/*
 * Stand-in for the Pandora ad network SDK's AdConfig: the SDK's static state and the paths it keeps its files
 * under. There is no ad server here, so no ads are served: the lists stay empty unless the SDK's own code fills them.
 */
package com.prirovio.config;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prirovio.config.Constants.NetworkState;

import java.util.ArrayList;

public class AdConfig {

    public static class Registration {
        public boolean Spacial_AppList;
        public String ShareAppLink = "", RateAppLink = "";
    }

    public static Context appContext;
    public static Activity splashActivity, checkerActivity, pusheActivity;
    public static View currentBannerView;
    public static NetworkState lastNetworkState;
    public static Registration registration = new Registration();

    public static String appKey = "", publisherKey = "", overrideValue = "", splashType = "", modeString = "",
            extraText = "", latitude = "0", longitude = "0", ip = "", country = "";
    public static String baseUrl = "", serverHost = "", urlSuffix = "", generalUrl = "", checkerBaseUrl = "",
            geoLookupUrl = "", registrationPath = "", splashPath = "", bannerPath = "", bannerViewPath = "",
            bannerClickPath = "", appListPath = "", viewPath = "", preViewPath = "", clickPath = "", eventPath = "",
            offlineViewPath = "", offlineClickPath = "";
    public static String deviceInfo1 = "", deviceInfo2 = "", deviceInfo3 = "", deviceInfo4 = "", deviceInfo5 = "",
            deviceInfo6 = "", deviceInfo7 = "", deviceInfo8 = "", deviceInfo9 = "", deviceInfo10 = "",
            deviceInfo11 = "", deviceInfo12 = "", clientInfo = "", appInfo = "", appExtraInfo = "";
    public static String requestParam1 = "", requestParam2 = "", requestParam3 = "", requestParam4 = "",
            requestParam5 = "", requestParam6 = "", requestParam7 = "", requestParam8 = "", requestParam9 = "",
            requestParam10 = "", requestParam11 = "", requestParam12 = "", requestParam13 = "", requestParam15 = "",
            requestParam16 = "";
    public static int clientState, sdkState, requestParam14, requestParam17;

    public static boolean debugMode, suppressLogging, forceDefaultValue, forceZeroReqTime;
    public static Boolean useOverrideValue = false;
    public static boolean bannerEnabled, bannerReady, bannerRequestSent;
    public static boolean endSplashEnabled, middleSplashEnabled, endSplashActive, middleSplashActive;
    public static boolean splashReady, splashParsed, splashEmpty, endEmpty, middleEmpty, endSplashFound, middleFound;
    public static boolean registrationParsed, splashFlagEnabled, shareFlagEnabled, rateFlagEnabled, boolFlag,
            shareLinkAvailable, rateLinkAvailable;
    public static int splashFlagValue, shareFlagValue, rateFlagValue, adCountValue;

    public static int currentIndex = -1, endSplashIndex = -1, middleSplashIndex = -1, checkerIndex, pusheIndex;
    public static int maxRequestCount, maxClickCount, serverCount, idleStatus;
    public static int[] serverRequestCounts = new int[10];

    public static ArrayList<AdItem> banners = new ArrayList<AdItem>();
    public static ArrayList<AdItem> downloadApps = new ArrayList<AdItem>();
    public static ArrayList<AdItem> directDownloadApps = new ArrayList<AdItem>();
    public static ArrayList<AdItem> queuedItems = new ArrayList<AdItem>();
    public static ArrayList<PackageItem> endSplashes = new ArrayList<PackageItem>();
    public static ArrayList<PackageItem> middleSplashes = new ArrayList<PackageItem>();
    public static ArrayList<PackageItem> checkerSplashes = new ArrayList<PackageItem>();
    public static ArrayList<PackageItem> pusheSplashes = new ArrayList<PackageItem>();
    public static PackageItem checkerSplash = new PackageItem(), pusheSplash = new PackageItem();

    public static String getDataDir(String name) {
        return appContext.getFilesDir() + "/pandora/data/" + name;
    }

    public static String getDownloadDir(String name) {
        return appContext.getFilesDir() + "/pandora/download/" + name;
    }

    public static String getApkFilePath(String packageName, int versionCode) {
        return getDownloadDir(packageName) + "/" + versionCode + ".apk";
    }

    public static String getLogPath() {
        return appContext.getFilesDir() + "/pandora/log";
    }

    public static String getLogDir(String name) {
        return getLogPath() + "/" + name;
    }

    public static String getCachePath() {
        return appContext.getCacheDir() + "/pandora";
    }

    public static String getCacheDir(String name) {
        return getCachePath() + "/" + name;
    }

    public static String getTempPath() {
        return appContext.getCacheDir() + "/pandora_temp";
    }

    public static String getSplashCacheDir() {
        return getCacheDir("splash");
    }

    public static String getSplashPath(String uuid) {
        return getSplashCacheDir() + "/" + uuid;
    }

    public static String resolveBannerPath(String name) {
        return getCacheDir("banner") + "/" + name;
    }
}
