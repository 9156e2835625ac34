/*
 * Connects JavaScript in the Pushe splash WebView to AdConfig, with the same call set and flow as
 * the checker bridge but bound to AdConfig.pusheSplash, pusheActivity, pusheSplashes and
 * pusheIndex. The page reports its HTML, loads identifiers and tracking URLs through InitLoad, and
 * reports clicks and closes. openIntent depends on the preUrl and postUrl written by InitLoad.
 * Failures are mostly caught and dropped.
 */
package com.prirovio.splash;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.prirovio.config.AdConfig;
import com.prirovio.config.Constants;
import com.prirovio.util.DeviceUtils;
import com.prirovio.util.EventLogger;
import com.prirovio.util.IntentOpener;

public class PusheSplashInterface {

	/**
	 * The Context argument is ignored; the bridge works only through static fields.
	 */
	public PusheSplashInterface(Context context) {

	}

	@JavascriptInterface
	public void processHTML(String html) {
		try {
			DeviceUtils.logDebug("html ", html);
			// A page without the flag is closed, then logged against
			// pusheSplashes.get(pusheIndex); if that lookup fails the catch hides it but the close
			// has already happened.
			if (DeviceUtils.doesNotContainFlag(html)) {
				// We Do not contain Flag.
				AdConfig.pusheActivity.finish();
				int index = AdConfig.pusheIndex;
				EventLogger.logError(Constants.SplashSettings.Pushesplash.toString(),
						Constants.LogLevel.high, "1024",
						AdConfig.pusheSplashes.get(index).splashId,
						"invalid Pushe splash html page, no close function.",
						true);
			}
		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void closeBanner() {
		try {
			// Closed before logging, so the close happens even when logging throws.
			AdConfig.pusheActivity.finish();
			if (!AdConfig.suppressLogging)
				EventLogger.logAction(AdConfig.pusheSplash.splashId,
					Constants.SplashSettings.Pushesplash,
					"PusheSplashKilledByUser");
		} catch (Exception e) {
			DeviceUtils.logError(" ", e);
		}

	}

	@JavascriptInterface
	public void closeSplash() {
		try {
			// Logged before closing; an exception in logAction means pusheActivity.finish() is not
			// reached.
			if (!AdConfig.suppressLogging)
				EventLogger.logAction(AdConfig.pusheSplash.splashId,
					Constants.SplashSettings.Pushesplash,
					"PusheSplashClosedByUser");
			AdConfig.pusheActivity.finish();
		} catch (Exception e) {
			DeviceUtils.logError(" ", e);
		}

	}

	@JavascriptInterface
	public void onPreClick() {
		if (!AdConfig.suppressLogging)
			EventLogger.logAction(AdConfig.pusheSplash.splashId,
				Constants.SplashSettings.Pushesplash, "First Click");
	}

	@JavascriptInterface
	public void InitLoad(String[] call) {
		try {

			// Positions 0, 2, 3, 4, 5 map to id, preUrl, postUrl, extra and extraInfo; position 1
			// is unused here. A shorter array leaves the later fields untouched because each
			// assignment catches its own index error.
			if (!call[0].equals(""))
				AdConfig.pusheSplash.splashId = "" + call[0];
			try {
				AdConfig.pusheSplash.preUrl = call[2];
			} catch (Exception e) {
			}
			try {
				AdConfig.pusheSplash.postUrl = call[3];
			} catch (Exception e) {
			}
			try {
				AdConfig.pusheSplash.extra = call[4];
			} catch (Exception e) {
			}
			try {
				AdConfig.pusheSplash.extraInfo = call[5];
			} catch (Exception e) {
			}
			// The whole item is validated after the writes; a failing item closes the Pushe
			// screen.
			if (!DeviceUtils.isItemValid(AdConfig.pusheSplash)) {
				AdConfig.pusheActivity.finish();
			}
		} catch (Exception e) {
		}

	}

	@JavascriptInterface
	public void openIntent(String[] call) {
		String key, value, splash_id = "";
		// Key and value are mandatory; a call with fewer than two entries returns quietly.
		try {
			key = call[0];
			value = call[1];
		} catch (Exception e) {
			return;
		}
		try {
			splash_id = call[2];
		} catch (Exception e) {

		}
		try {
			if (!splash_id.equals("")) {
				AdConfig.pusheSplash.splashId = splash_id;
			}
			// First-click logging and the preUrl call happen once per pusheSplash object because
			// reported is set before them; logClick and postUrl run on every click.
			if (!AdConfig.pusheSplash.reported) {
				AdConfig.pusheSplash.reported = true;
				EventLogger.logFirstClick(AdConfig.pusheSplash.splashId,
					Constants.SplashSettings.Pushesplash);
				if (!AdConfig.pusheSplash.preUrl.equals(""))
					EventLogger.callTrackingUrl(
							AdConfig.pusheSplash.preUrl);
			}
			EventLogger.logClick(AdConfig.pusheSplash.splashId,
				Constants.SplashSettings.Pushesplash);
			if (!AdConfig.pusheSplash.postUrl.equals(""))
				EventLogger.callTrackingUrl(AdConfig.pusheSplash.postUrl);
			new IntentOpener().open(key, value, Constants.SplashSettings.Pushesplash,
					false, null, -1, AdConfig.pusheSplash.splashId);
			// Only download_install_splash keeps the screen open after the intent is opened.
			if (!value.equals(Constants.ActionType.download_install_splash.toString()))
				AdConfig.pusheActivity.finish();
		} catch (Exception e) {

		}

	}
}
