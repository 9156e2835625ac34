/*
 * Connects JavaScript in the checker splash WebView to the shared static state in AdConfig. The
 * page calls these methods to hand over its HTML, its identifier and tracking URLs, and its close
 * and click events. Each method reads or writes the single AdConfig.checkerSplash item and ends
 * the screen through AdConfig.checkerActivity, so both must be set before the page runs script.
 * openIntent reads the preUrl and postUrl that InitLoad stores, so InitLoad's values shape click
 * tracking. Most methods swallow exceptions, so a bad call from the page is silently ignored.
 */
package com.prirovio.splash;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.prirovio.config.AdConfig;
import com.prirovio.config.Constants;
import com.prirovio.util.DeviceUtils;
import com.prirovio.util.EventLogger;
import com.prirovio.util.IntentOpener;

public class CheckerSplashInterface {

	/**
	 * The Context is not kept; all state used by the bridge lives in static AdConfig fields.
	 */
	public CheckerSplashInterface(Context context) {

	}

	@JavascriptInterface
	public void processHTML(String html) {
		try {
			DeviceUtils.logDebug("html ", html);
			// When the flag is missing the activity is finished first and then the error is
			// logged. The log reads checkerSplashes.get(checkerIndex), not checkerSplash, and an
			// out-of-range index is swallowed after finish has already run.
			if (DeviceUtils.doesNotContainFlag(html)) {
				// We Do not contain Flag.
				AdConfig.checkerActivity.finish();
				int index = AdConfig.checkerIndex;
				EventLogger.logError(Constants.SplashSettings.Checkersplash.toString(),
						Constants.LogLevel.high, "1024",
						AdConfig.checkerSplashes.get(index).splashId,
						"invalid Checker splash html page, no close function.",
						true);
			}
		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void closeBanner() {
		try {
			// Finishing comes before logging, so a logging failure cannot leave the splash on
			// screen.
			AdConfig.checkerActivity.finish();
			if (!AdConfig.suppressLogging)
				EventLogger.logAction(AdConfig.checkerSplash.splashId,
					Constants.SplashSettings.Checkersplash,
					"CheckerSplashKilledByUser");
		} catch (Exception e) {
			DeviceUtils.logError(" ", e);
		}

	}

	@JavascriptInterface
	public void closeSplash() {
		try {
			if (!AdConfig.suppressLogging)
				EventLogger.logAction(AdConfig.checkerSplash.splashId,
					Constants.SplashSettings.Checkersplash,
					"CheckerSplashClosedByUser");
			// Here logging comes first, so if logAction throws, finish is skipped and only the
			// error is logged.
			AdConfig.checkerActivity.finish();
		} catch (Exception e) {
			DeviceUtils.logError(" ", e);
		}

	}

	@JavascriptInterface
	public void onPreClick() {
		if (!AdConfig.suppressLogging)
			EventLogger.logAction(AdConfig.checkerSplash.splashId,
				Constants.SplashSettings.Checkersplash, "First Click");
	}

	@JavascriptInterface
	public void InitLoad(String[] call) {
		try {

			// Expected layout: 0 id, 2 preUrl, 3 postUrl, 4 extra, 5 extraInfo; index 1 is not
			// read. An empty id keeps the current one. Each optional field has its own try, so
			// ["a","b","p"] sets splashId and preUrl and leaves postUrl, extra and extraInfo
			// unchanged.
			if (!call[0].equals(""))
				AdConfig.checkerSplash.splashId = "" + call[0];
			try {
				AdConfig.checkerSplash.preUrl = call[2];
			} catch (Exception e) {
			}
			try {
				AdConfig.checkerSplash.postUrl = call[3];
			} catch (Exception e) {
			}
			try {
				AdConfig.checkerSplash.extra = call[4];
			} catch (Exception e) {
			}
			try {
				AdConfig.checkerSplash.extraInfo = call[5];
			} catch (Exception e) {
			}
			// Validity is checked on the merged item after all fields are written, and a rejected
			// item closes the splash.
			if (!DeviceUtils.isItemValid(AdConfig.checkerSplash)) {
				AdConfig.checkerActivity.finish();
			}
		} catch (Exception e) {
		}

	}

	@JavascriptInterface
	public void openIntent(String[] call) {
		// splash_id starts empty, so a two-entry call keeps the existing id.
		String key, value, splash_id = "";
		try {
			key = call[0];
			value = call[1];
		} catch (Exception e) {
			// Without both key and value nothing is logged or opened.
			return;
		}
		try {
			splash_id = call[2];
		} catch (Exception e) {

		}
		try {
			if (!splash_id.equals("")) {
				AdConfig.checkerSplash.splashId = splash_id;
			}
			// The reported flag limits the first-click log and the preUrl hit to one per
			// checkerSplash object, while logClick and postUrl fire on every call: two clicks give
			// one first-click log, one preUrl hit, two click logs and two postUrl hits.
			if (!AdConfig.checkerSplash.reported) {
				AdConfig.checkerSplash.reported = true;
				EventLogger.logFirstClick(AdConfig.checkerSplash.splashId,
					Constants.SplashSettings.Checkersplash);
				if (!AdConfig.checkerSplash.preUrl.equals(""))
					EventLogger.callTrackingUrl(
							AdConfig.checkerSplash.preUrl);
			}
			EventLogger.logClick(AdConfig.checkerSplash.splashId,
				Constants.SplashSettings.Checkersplash);
			if (!AdConfig.checkerSplash.postUrl.equals(""))
				EventLogger.callTrackingUrl(AdConfig.checkerSplash.postUrl);
			new IntentOpener().open(key, value, Constants.SplashSettings.Checkersplash,
					false, null, -1, AdConfig.checkerSplash.splashId);
			// The screen stays open only for download_install_splash; any other action value
			// finishes it.
			if (!value.equals(Constants.ActionType.download_install_splash.toString()))
				AdConfig.checkerActivity.finish();
		} catch (Exception e) {

		}

	}
}
