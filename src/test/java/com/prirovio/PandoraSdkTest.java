/*
 * Exercises the ad configuration code under Robolectric. It covers splash JSON parsing into end
 * and middle rotation lists with an offline cache file, how the rotation indexes advance,
 * registration parsing, banner selection and closing, the connection-type helper, and the splash
 * bridge and exit flow. All state lives in static AdConfig fields that every test shares. For that
 * reason setUp resets the lists, indexes and flags and deletes the cache file before each test.
 * Each test then sets the fields it relies on, calls one entry point and checks the fields that
 * call changed.
 */
package com.prirovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prirovio.Banner.BannerCore;
import com.prirovio.Banner.BannerView;
import com.prirovio.Banner.JsBannerInterface;
import com.prirovio.config.AdConfig;
import com.prirovio.config.AdItem;
import com.prirovio.config.Constants;
import com.prirovio.config.Constants.NetworkState;
import com.prirovio.config.OfflineCache;
import com.prirovio.config.PackageItem;
import com.prirovio.config.ads.RegistrationJsonParser;
import com.prirovio.config.ads.SplashJsonParser;
import com.prirovio.splash.SplashInterface;
import com.prirovio.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PandoraSdkTest {

    private Application app;

    /**
     * AdConfig fields are static, so a value left by one test would leak into the next. -1 is the
     * index the parser reports when nothing can be shown, as the disabled case below checks.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is set before anything else, so SDK code that reads AdConfig.appContext gets the
        // test Application.
        AdConfig.appContext = app;
        AdConfig.endSplashes.clear();
        AdConfig.middleSplashes.clear();
        AdConfig.banners.clear();
        AdConfig.endSplashIndex = AdConfig.middleSplashIndex = AdConfig.currentIndex = -1;
        AdConfig.endSplashEnabled = AdConfig.middleSplashEnabled = true;
        AdConfig.forceZeroReqTime = false;
        // Removes any offline splash cache, so the empty-answer case sees only what its own test
        // stored.
        new File(app.getFilesDir(), "splashOfflineJson").delete();
    }

    /**
     * Builds one splash entry; only the id, Display and End_Middle vary. reqtime is always the
     * string 5, and the tests see it rewritten to 0 or -1.
     */
    private static JSONObject splash(String id, String display, String endMiddle) throws Exception {
        return new JSONObject().put("AdId", id).put("URL", "http://ads/" + id).put("Display", display)
                .put("MustNotAPP", "").put("MustAPP", "").put("End_Middle", endMiddle)
                .put("reqtime", "5").put("mode", "image");
    }

    /**
     * A minimal online rotation item; the other PackageItem fields keep their defaults.
     */
    private static PackageItem item(String id) {
        PackageItem item = new PackageItem();
        item.adId = id;
        item.display = "online";
        return item;
    }

    /**
     * Joins the ad ids with commas, so a list's contents and order fit in one assertEquals.
     */
    private static String ids(List<PackageItem> items) {
        return items.stream().map(item -> item.adId).collect(Collectors.joining(","));
    }

    @Test
    public void parseSplashJsonSortsOnlineItemsAndCachesOfflineOnes() throws Exception {
        // Three online items, one for each End_Middle value, plus one offline item.
        JSONArray json = new JSONArray().put(splash("e1", "online", "end")).put(splash("m1", "online", "middle"))
                .put(splash("b1", "online", "both")).put(splash("o1", "offline", "end"));
        SplashJsonParser.parseSplashJson(json.toString());

        // The both item goes into each list after the item that came before it in the input, so
        // the input order is kept.
        assertEquals("e1,b1", ids(AdConfig.endSplashes));
        assertEquals("m1,b1", ids(AdConfig.middleSplashes));
        // The both item's reqtime of 5 reads back as 0 in the end list.
        assertEquals(0, AdConfig.endSplashes.get(1).reqTime);
        // The offline item is kept out of both lists and written to the cache file, with its
        // reqtime stored as -1.
        JSONArray cached = new JSONArray(new OfflineCache("splashOfflineJson").read());
        assertEquals(1, cached.length());
        JSONObject offline = cached.getJSONObject(0);
        assertEquals("o1", offline.getString("AdId"));
        assertEquals("end", offline.getString("End_Middle"));
        assertEquals(-1, offline.getInt("reqtime"));
    }

    @Test
    public void nextIndexesRotateAndWrap() {
        for (String id : new String[]{"a", "b", "c"}) AdConfig.endSplashes.add(item(id));
        AdConfig.middleSplashes.add(item("x"));
        AdConfig.middleSplashes.add(item("y"));
        AdConfig.endSplashIndex = 1;
        AdConfig.middleSplashIndex = 0;

        // From index 1 of three items, the next call gives 2 and the one after wraps to 0. Each
        // call also stores its result in endSplashIndex.
        assertEquals(2, SplashJsonParser.nextEndIndex(false));
        assertEquals(0, SplashJsonParser.nextEndIndex(false));
        assertEquals(0, AdConfig.endSplashIndex);
        // With two middle items, starting at 0 gives 1 and then wraps back to 0.
        assertEquals(1, SplashJsonParser.nextMiddleIndex(false));
        assertEquals(0, SplashJsonParser.nextMiddleIndex(false));
        assertEquals(0, AdConfig.middleSplashIndex);
    }

    @Test
    public void nextIndexIsMinusOneWhenDisabledOrEmpty() {
        // The end list has an item, so its -1 comes from the disabled flag. The middle list is
        // still enabled but empty, and that alone also gives -1.
        AdConfig.endSplashes.add(item("a"));
        AdConfig.endSplashEnabled = false;
        assertEquals(-1, SplashJsonParser.nextEndIndex(false));
        assertEquals(-1, AdConfig.endSplashIndex);
        assertEquals(-1, SplashJsonParser.nextMiddleIndex(false));
        assertEquals(-1, AdConfig.middleSplashIndex);
    }

    @Test
    public void emptyAnswerLoadsCachedOfflineSplashes() throws Exception {
        JSONArray json = new JSONArray().put(splash("oe", "offline", "end")).put(splash("om", "offline", "middle"))
                .put(splash("ob", "offline", "both"));
        // Input that holds only offline entries fills neither list; the entries go only to the
        // cache.
        SplashJsonParser.parseSplashJson(json.toString());
        assertTrue(AdConfig.endSplashes.isEmpty() && AdConfig.middleSplashes.isEmpty());

        // An empty answer makes the parser fall back to the cache written just above. The lists
        // then fill in the same end, middle and both order, with display offline and reqtime -1,
        // and both indexes start at 0.
        SplashJsonParser.parseSplashJson("");

        assertEquals("oe,ob", ids(AdConfig.endSplashes));
        assertEquals("om,ob", ids(AdConfig.middleSplashes));
        assertEquals("offline", AdConfig.endSplashes.get(0).display);
        assertEquals(-1, AdConfig.endSplashes.get(0).reqTime);
        assertEquals(0, AdConfig.endSplashIndex);
        assertEquals(0, AdConfig.middleSplashIndex);
    }

    @Test
    public void invalidJsonLeavesListsEmptyAndMarksParsed() {
        // The stale items show the lists are cleared even when the text cannot be parsed.
        // splashParsed still turns true, which also lets the waiting loop in the exit test end.
        AdConfig.endSplashes.add(item("stale"));
        AdConfig.middleSplashes.add(item("stale"));
        AdConfig.splashParsed = false;

        SplashJsonParser.parseSplashJson("not json");

        assertTrue(AdConfig.endSplashes.isEmpty() && AdConfig.middleSplashes.isEmpty());
        assertTrue(AdConfig.splashParsed);
    }

    @Test
    public void parseRegistrationReadsIdFlagsAndLinks() throws Exception {
        // rateFlagEnabled starts true, so the test can see a flag of 0 turn it off.
        AdConfig.rateFlagEnabled = true;
        AdConfig.registrationParsed = false;
        // The flags are given as strings. A splash flag of 3 both enables the splash flag and sets
        // splashFlagValue to 3.
        JSONObject json = new JSONObject().put(Constants.KEY_REGISTRATION_ID, "reg-7")
                .put(Constants.KEY_SPLASH_FLAG, "3").put(Constants.KEY_SHARE_FLAG, "1")
                .put(Constants.KEY_RATE_FLAG, "0").put(Constants.KEY_SHARE_APP_LINK, "http://share")
                .put(Constants.KEY_SPECIAL_APP_LIST, true);

        // parseRegistration returns the registration id and fills AdConfig.registration with the
        // share link and the app-list flag.
        assertEquals("reg-7", RegistrationJsonParser.parseRegistration(json.toString()));
        assertTrue(AdConfig.splashFlagEnabled);
        assertEquals(3, AdConfig.splashFlagValue);
        assertTrue(AdConfig.shareFlagEnabled);
        assertFalse(AdConfig.rateFlagEnabled);
        assertEquals("http://share", AdConfig.registration.ShareAppLink);
        assertTrue(AdConfig.shareLinkAvailable);
        assertTrue(AdConfig.registration.Spacial_AppList);
        assertTrue(AdConfig.registrationParsed);
    }

    @Test
    public void parseRegistrationIgnoresEmptyInput() {
        AdConfig.registrationParsed = false;
        // Both empty text and a JSON array return an empty id and leave registrationParsed false.
        assertEquals("", RegistrationJsonParser.parseRegistration(""));
        assertEquals("", RegistrationJsonParser.parseRegistration("[]"));
        assertFalse(AdConfig.registrationParsed);
    }

    @Test
    public void nextBannerIndexSkipsShownBannersAndWraps() {
        for (String id : new String[]{"b0", "b1", "b2"}) {
            AdItem banner = new AdItem();
            banner.bannerId = id;
            AdConfig.banners.add(banner);
        }
        AdConfig.bannerReady = true;
        // The stored state matches the current one, so nextBannerIndex sees no network change,
        // which would otherwise clear bannerReady as the next test shows.
        AdConfig.lastNetworkState = DeviceUtils.getNetworkState();
        BannerCore.markBannerShown("b1");

        assertTrue(AdConfig.banners.get(1).shown);
        // With b1 shown, repeated calls give 0, 2, 0. Shown banners are skipped and the search
        // wraps past the end.
        assertEquals(0, BannerCore.nextBannerIndex());
        assertEquals(2, BannerCore.nextBannerIndex());
        assertEquals(0, BannerCore.nextBannerIndex());
        BannerCore.markBannerShown("b0");
        BannerCore.markBannerShown("b2");
        // Once every banner is shown the result is -2, which tells it apart from the -1 for not
        // ready.
        assertEquals(-2, BannerCore.nextBannerIndex());
    }

    @Test
    public void nextBannerIndexIsMinusOneWhenNotReadyOrNetworkChanged() {
        // The list is not empty, so this first -1 comes only from bannerReady being false.
        AdConfig.banners.add(new AdItem());
        AdConfig.bannerReady = false;
        assertEquals(-1, BannerCore.nextBannerIndex());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Disconnecting every network makes the current state differ from the stored connect
        // state.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        AdConfig.bannerReady = true;
        AdConfig.lastNetworkState = NetworkState.connect;
        // A network change returns -1, clears bannerReady and stores the new disconnect state.
        assertEquals(-1, BannerCore.nextBannerIndex());
        assertFalse(AdConfig.bannerReady);
        assertEquals(NetworkState.disconnect, AdConfig.lastNetworkState);
    }

    @Test
    public void closeBannerFromThePageRemovesTheBannerOnTheUiThread() throws Exception {
        AdConfig.bannerEnabled = true;
        // The activity gives the BannerView a window. Gaining focus makes the view add the banner
        // child read below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView bannerView = new BannerView(activity);
        activity.setContentView(bannerView);
        bannerView.onWindowFocusChanged(true);
        View banner = bannerView.getChildAt(0);
        List<Thread> removedOn = new ArrayList<>();
        // Records the thread each child removal runs on, so the test can check where closeBanner's
        // removal happens.
        bannerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                removedOn.add(Thread.currentThread());
            }
        });
        // the page's script calls the bridge on a thread of its own
        Thread bridge = new Thread(() -> new JsBannerInterface(activity).closeBanner());
        // join makes sure closeBanner has returned before the looper is drained, so the idle below
        // runs any removal it posted.
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(banner.getParent());
        // Exactly one removal happened, and it ran on the main thread, not on the bridge thread.
        assertEquals(List.of(Looper.getMainLooper().getThread()), removedOn);
        assertFalse(AdConfig.bannerEnabled);
    }

    @Test
    public void connectionTypeOnADeviceWithoutMobileRadio() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info at all, getConnectionType must still answer wifi from the
        // connected Wi-Fi network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
        assertEquals("wifi", DeviceUtils.getConnectionType());
    }

    @Test
    public void closeSplashFinishesActivityAndAdvancesMiddleRotation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.splashActivity = activity;
        // The splash type string decides which rotation closeSplash advances.
        AdConfig.splashType = Constants.SplashSettings.Middlesplash.toString();
        AdConfig.middleSplashes.add(item("x"));
        AdConfig.middleSplashes.add(item("y"));
        AdConfig.middleSplashIndex = 0;

        // Closing finishes the stored splash activity and moves the middle index from 0 to 1.
        new SplashInterface(app).closeSplash();

        assertTrue(activity.isFinishing());
        assertEquals(1, AdConfig.middleSplashIndex);
    }

    @Test
    public void initLoadUpdatesCurrentEndSplash() {
        AdConfig.splashActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.splashType = Constants.SplashSettings.Endsplash.toString();
        AdConfig.endSplashes.add(item("a"));
        AdConfig.endSplashes.add(item("b"));
        AdConfig.endSplashIndex = 1;

        // Slots 0, 2 and 3 of the array go to splashId, preUrl and postUrl of the item at
        // endSplashIndex, which is 1 here. Item 0 keeps its empty splashId.
        new SplashInterface(app).InitLoad(new String[]{"id42", "", "pre", "post"});

        PackageItem current = AdConfig.endSplashes.get(1);
        assertEquals("id42", current.splashId);
        assertEquals("pre", current.preUrl);
        assertEquals("post", current.postUrl);
        assertEquals("", AdConfig.endSplashes.get(0).splashId);
    }

    @Test
    public void exitShowsTheEndSplashOnlyWhenOneIsReady() throws Exception {
        AdConfig.splashParsed = false;
        Pandora.create(app, "identity").active_end_splash();
        // let the (no ads) splash request finish so it does not clear the list below
        for (int i = 0; i < 500 && !AdConfig.splashParsed; i++) {
            // Waits up to 500 times for 10 ms, draining the main looper each time so callbacks the
            // request posted can run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // With one end splash ready, displayEndSplash starts the display activity with adType
        // Endsplash.
        AdConfig.endSplashes.add(item("end"));
        Pandora.get().displayEndSplash();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.prirovio.Interfaces.Pandora_Display", started.getComponent().getClassName());
        assertEquals("Endsplash", started.getStringExtra("activity_extera_adType"));

        // With the list empty, no activity is started at all.
        AdConfig.endSplashes.clear();
        Pandora.get().displayEndSplash();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
