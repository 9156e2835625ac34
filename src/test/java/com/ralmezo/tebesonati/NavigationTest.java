/*
 * Checks how the app moves between screens under Robolectric: the splash start-up, the main menu
 * buttons, the double-back exit and the references screen. setUp creates the Pandora instance
 * before each test, so screens that call into it find one.
 */
package com.ralmezo.tebesonati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prirovio.Pandora;
import com.prirovio.config.AdConfig;
import com.ralmezo.tebesonati.activity.FavouristList;
import com.ralmezo.tebesonati.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() {
        Pandora.create(RuntimeEnvironment.getApplication(), "identity");
    }

    @Test
    public void splashSetsUpTheAdSdkAndOpensTheMenuAfterItsTimer() throws Exception {
        // The flags are cleared first, so the assertion below proves the splash screen turns all
        // three back on.
        AdConfig.endSplashEnabled = AdConfig.middleSplashEnabled = AdConfig.bannerEnabled = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AdConfig.endSplashEnabled && AdConfig.middleSplashEnabled && AdConfig.bannerEnabled);
        // Nothing is started at once; the menu follows only after the splash timer.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = null;
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            // Sleeps in real time, up to five seconds in 100 ms steps, instead of advancing the
            // looper clock. After each step it checks whether the menu was started.
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        // Buttons and screens are paired by index. Each button gets a fresh menu, because a click
        // finishes the menu it was made on.
        int[] buttons = {R.id.content, R.id.fav, R.id.info, R.id.setting, R.id.ref};
        Class<?>[] screens = {ContentActivity.class, FavouristList.class, BookMarkActivity.class,
                SettingActivity.class, RefActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            FirstActivity menu = Robolectric.buildActivity(FirstActivity.class).setup().get();
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            assertTrue(menu.isFinishing());
        }
        FirstActivity menu = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The apps button starts no activity here and leaves the menu open.
        menu.findViewById(R.id.apps).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        FirstActivity menu = Robolectric.buildActivity(FirstActivity.class).setup().get();
        menu.onBackPressed();
        // The Snackbar's text view id comes from the design support library.
        TextView message = menu.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("برای خروج دوباره دکمه را بزنید.", message.getText().toString());
        assertFalse(menu.isFinishing());
        // A second back right after the first finishes the menu.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsAsksAgain() {
        FirstActivity menu = Robolectric.buildActivity(FirstActivity.class).setup().get();
        menu.onBackPressed();
        // Advancing the looper clock by 2.1 s, past the two-second window, makes the next back
        // show the message again instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
    }

    @Test
    public void referencesShowTheirTextAndGoBackToTheMenu() {
        RefActivity ref = Robolectric.buildActivity(RefActivity.class).setup().get();
        TextView text = ref.findViewById(R.id.ref_text);
        // The screen shows the references string resource unchanged.
        assertEquals(ref.getString(R.string.references), text.getText().toString());
        assertTrue(text.getText().toString().contains("ابن سینا"));
        // Back from references explicitly starts the menu activity.
        ref.onBackPressed();
        assertEquals(FirstActivity.class.getName(), shadowOf(ref).getNextStartedActivity().getComponent().getClassName());
    }
}
