/*
 * Connects JavaScript in the shared splash WebView to AdConfig for two splash kinds, end and
 * middle. AdConfig.splashType selects the kind on every call: the Endsplash string routes to
 * endSplashes.get(endSplashIndex), and any other value routes to
 * middleSplashes.get(middleSplashIndex). The page loads its identifiers and tracking URLs through
 * InitLoad, which openIntent later uses for click tracking, and reports closes and clicks.
 * closeBanner clears both active flags, while closeSplash advances the middle index through
 * SplashJsonParser so the next middle splash uses the following entry. Exceptions are mostly
 * caught and discarded.
 */
package com.prirovio.splash;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.prirovio.config.AdConfig;
import com.prirovio.config.Constants;
import com.prirovio.config.ads.SplashJsonParser;
import com.prirovio.util.DeviceUtils;
import com.prirovio.util.EventLogger;
import com.prirovio.util.IntentOpener;

public class SplashInterface {

	/**
	 * The Context is not stored; everything goes through static AdConfig state.
	 */
	public SplashInterface(Context context) {
		
	}
	
	@JavascriptInterface
	public void processHTML(String html) {
		try {
			DeviceUtils.logDebug("html ", html);										
			// A page missing the flag is closed before the error is logged, so the screen goes
			// away even if the list lookup then fails.
			if (DeviceUtils.doesNotContainFlag(html)) {
				//We Do not contain Flag.
				AdConfig.splashActivity.finish();
				// Any splashType other than the Endsplash string is handled as a middle splash,
				// including values from other splash kinds.
				if (AdConfig.splashType.equals(Constants.SplashSettings.Endsplash.toString())) {
					int index = AdConfig.endSplashIndex;
					EventLogger.logError(Constants.SplashSettings.Endsplash.toString(),
							Constants.LogLevel.high, "1024",
							AdConfig.endSplashes.get(index).splashId,
							"invalid end splash html page, no close function.",
							true);
				} else {
					int index = AdConfig.middleSplashIndex;
					EventLogger.logError(Constants.SplashSettings.Middlesplash.toString(),
							Constants.LogLevel.high, "1024",
							AdConfig.middleSplashes.get(index).splashId,
							"invalid middle splash html page, no close function.",
							true);
				}
			}
		}
		catch(Exception e) {
		}
	}	
			
	@JavascriptInterface
	public void closeBanner() {
		try {
			// Both active flags are cleared regardless of which kind is showing; closeSplash does
			// not touch these flags.
			AdConfig.endSplashActive = false;
			AdConfig.middleSplashActive=false;
			AdConfig.splashActivity.finish();	
			// The event name SplashKilledByUser is the same for both kinds; only the splash id and
			// SplashSettings value tell them apart.
			if (AdConfig.splashType.equals(Constants.SplashSettings.Endsplash
					.toString())) {
				int index=AdConfig.endSplashIndex;
				if (!AdConfig.suppressLogging)
				EventLogger.logAction(AdConfig.endSplashes.get(index).splashId,
						Constants.SplashSettings.Endsplash,
						"SplashKilledByUser");
			} else {	
				int index=AdConfig.middleSplashIndex;
				if (!AdConfig.suppressLogging)
				EventLogger.logAction(AdConfig.middleSplashes.get(index).splashId,
						Constants.SplashSettings.Middlesplash,
						"SplashKilledByUser");
			}	
		}
		catch (Exception e) {
			DeviceUtils.logError(" ", e);
		}		
		
	}
	
	@JavascriptInterface
	public void closeSplash() {
		try {
			// Unlike closeBanner, the event names differ by kind, EndSplashClosedByUser and
			// MiddleSplashClosedByUser.
			if (AdConfig.splashType.equals(Constants.SplashSettings.Endsplash
					.toString())) {
				int index=AdConfig.endSplashIndex;
				if (!AdConfig.suppressLogging)
					EventLogger.logAction(AdConfig.endSplashes.get(index).splashId,
							Constants.SplashSettings.Endsplash,
							"EndSplashClosedByUser");
			} else {
				int index=AdConfig.middleSplashIndex;
				if (!AdConfig.suppressLogging)
					EventLogger.logAction(AdConfig.middleSplashes.get(index).splashId,
							Constants.SplashSettings.Middlesplash,
							"MiddleSplashClosedByUser");
			}
			// Finishing precedes the index advance; if logging throws, neither the finish nor the
			// advance happens.
			AdConfig.splashActivity.finish();
			// Only a closed middle splash moves the middle index on, so the end splash index never
			// changes here and closeBanner leaves the middle index where it was.
			if (!AdConfig.splashType.equals(Constants.SplashSettings.Endsplash
					.toString()))
				SplashJsonParser.nextMiddleIndex(true);
		}
		catch (Exception e) {
			DeviceUtils.logError(" ", e);
		}
		
	}
	
	@JavascriptInterface
	public void onPreClick() {
		// No try block here, unlike the other methods, so a failed lookup is not caught in this
		// method.
		if (AdConfig.splashType.equals(Constants.SplashSettings.Endsplash
				.toString())) {
			int index=AdConfig.endSplashIndex;
			if (!AdConfig.suppressLogging)
				EventLogger.logAction(AdConfig.endSplashes.get(index).splashId,
						Constants.SplashSettings.Endsplash, "First Click");
		} else {
			int index=AdConfig.middleSplashIndex;
			if (!AdConfig.suppressLogging)
				EventLogger.logAction(AdConfig.middleSplashes.get(index).splashId,
						Constants.SplashSettings.Middlesplash, "First Click");
		}
	}
	
	@JavascriptInterface
    public void InitLoad(String[] call) {
		try {

            // The index is read once per branch and every field is written into that list element
            // in place, so later reads through the same index see the new values.
            if (AdConfig.splashType.equals(Constants.SplashSettings.Endsplash.toString())) {
                int index = AdConfig.endSplashIndex;
                // Layout matches openIntent's expectations: 0 id, 2 preUrl, 3 postUrl, 4 extra, 5
                // extraInfo, with position 1 unread. An empty id keeps the stored one; a missing
                // position leaves its field unchanged.
                if (!call[0].equals(""))
                    AdConfig.endSplashes.get(index).splashId = ""
                            + call[0];
                try {
                    AdConfig.endSplashes.get(index).preUrl = call[2];
                } catch (Exception e) {
                }
                try {
                    AdConfig.endSplashes.get(index).postUrl = call[3];
                } catch (Exception e) {
                }
                try {
                    AdConfig.endSplashes.get(index).extra = call[4];
                } catch (Exception e) {
                }
                try {
                    AdConfig.endSplashes.get(index).extraInfo = call[5];
                } catch (Exception e) {
                }
                // Validation runs on the updated element, and a rejected end splash closes the
                // shared splash activity.
                if (!DeviceUtils
                        .isItemValid(AdConfig.endSplashes.get(index))) {
                    AdConfig.splashActivity.finish();
                }

            } else {
                int index = AdConfig.middleSplashIndex;
                if (!call[0].equals(""))
                    AdConfig.middleSplashes.get(index).splashId = ""
                            + call[0];
                try {
                    AdConfig.middleSplashes.get(index).preUrl = call[2];
                } catch (Exception e) {
                }
                try {
                    AdConfig.middleSplashes.get(index).postUrl = call[3];
                } catch (Exception e) {
                }
                try {
                    AdConfig.middleSplashes.get(index).extra = call[4];
                } catch (Exception e) {
                }
                try {
                    AdConfig.middleSplashes.get(index).extraInfo = call[5];
                } catch (Exception e) {
                }
                // The same check applies to the middle element; it closes the screen but does not
                // advance the middle index.
                if (!DeviceUtils.isItemValid(AdConfig.middleSplashes
                        .get(index))) {
                    AdConfig.splashActivity.finish();
                }
            }
        }
        catch (Exception e) {
        }
		
	}
	
	@JavascriptInterface
    public void openIntent(String[] call) {
		// splash_id defaults to empty so a two-entry call keeps the stored id.
		String key,value,splash_id="";
        try {
            key = call[0];
            value= call[1];
        } catch (Exception e) {
            // Fewer than two entries returns before any tracking.
            return;
        }

        try {
            splash_id=call[2];
        }
        catch (Exception e)
        {

        }
        try {
            // The index fields are read afresh on each access rather than cached.
            if (AdConfig.splashType.equals(Constants.SplashSettings.Endsplash
                    .toString())) {
                if (!splash_id.equals("")) {
                    AdConfig.endSplashes.get(AdConfig.endSplashIndex).splashId = splash_id;
                }
                // reported is set before logging, so first-click logging and the preUrl hit occur
                // once per element, while logClick and postUrl run on every click.
                if (!AdConfig.endSplashes.get(
                        AdConfig.endSplashIndex).reported) {
                    AdConfig.endSplashes.get(AdConfig.endSplashIndex).reported = true;
                    EventLogger.logFirstClick(
                            AdConfig.endSplashes.get(
                                    AdConfig.endSplashIndex).splashId,

                            Constants.SplashSettings.Endsplash);
                    if (!AdConfig.endSplashes.get(
                            AdConfig.endSplashIndex).preUrl.equals(""))
                        EventLogger.callTrackingUrl(
                                AdConfig.endSplashes.get(
                                        AdConfig.endSplashIndex).preUrl);
                }
                EventLogger.logClick(
                        AdConfig.endSplashes.get(AdConfig.endSplashIndex).splashId,
                        Constants.SplashSettings.Endsplash);
                if (!AdConfig.endSplashes.get(AdConfig.endSplashIndex).postUrl
                        .equals(""))
                    EventLogger
                            .callTrackingUrl(AdConfig.endSplashes
                                    .get(AdConfig.endSplashIndex).postUrl);

                new IntentOpener()
                        .open(key,
                                value,
                                Constants.SplashSettings.Endsplash,
                                false, null, -1, AdConfig.endSplashes
                                        .get(AdConfig.endSplashIndex).splashId);

            } else {
                if (!splash_id.equals("")) {
                    AdConfig.middleSplashes
                            .get(AdConfig.middleSplashIndex).splashId = splash_id;
                }
                // Same once-only rule for the middle element, tracked separately per list entry.
                if (!AdConfig.middleSplashes.get(
                        AdConfig.middleSplashIndex).reported) {
                    AdConfig.middleSplashes
                            .get(AdConfig.middleSplashIndex).reported = true;
                    EventLogger
                            .logFirstClick(AdConfig.middleSplashes
                                            .get(AdConfig.middleSplashIndex).splashId,
                                    Constants.SplashSettings.Middlesplash);
                    if (!AdConfig.middleSplashes.get(
                            AdConfig.middleSplashIndex).preUrl.equals(""))
                        EventLogger
                                .callTrackingUrl(AdConfig.middleSplashes
                                        .get(AdConfig.middleSplashIndex).preUrl);
                }

                EventLogger
                        .logClick(AdConfig.middleSplashes
                                        .get(AdConfig.middleSplashIndex).splashId,
                                Constants.SplashSettings.Middlesplash);
                if (!AdConfig.middleSplashes
                        .get(AdConfig.middleSplashIndex).postUrl.equals(""))
                    EventLogger
                            .callTrackingUrl(AdConfig.middleSplashes
                                    .get(AdConfig.middleSplashIndex).postUrl);
                new IntentOpener().open(key, value,
                        Constants.SplashSettings.Middlesplash, false, null, -1,
                        AdConfig.middleSplashes
                                .get(AdConfig.middleSplashIndex).splashId);
            }
            // Applies to both kinds: the screen stays open for download_install_splash and
            // download_install, and every other action finishes it.
            if (!value
                    .equals(Constants.ActionType.download_install_splash
                            .toString())&&!value
                    .equals(Constants.ActionType.download_install.toString()))
                AdConfig.splashActivity.finish();

        }
            catch(Exception e){

            }

	}
}
