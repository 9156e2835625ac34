/*
 * Builds a splash ad request and opens the splash display screen. sendSplashRequest marks the
 * splash as not ready, refreshes request info, collects a fixed ordered list of device, client,
 * app and SDK values from AdConfig, and hands it to a ServerRequest that runs as its own
 * AsyncTask. The two static openers start Pandora_Display with an extra naming the end or middle
 * splash type.
 */
package com.prirovio.splash;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.prirovio.Interfaces.Pandora_Display;
import com.prirovio.config.AdConfig;
import com.prirovio.config.Constants;
import com.prirovio.network.RequestHelper;
import com.prirovio.network.ServerRequest;
import com.prirovio.util.DeviceUtils;

import java.util.ArrayList;

public class SplashRequestTask extends AsyncTask<Object, Object, Object> {
	/**
	 * Holds the task made by the latest newInstance call; each call replaces it.
	 */
	public static SplashRequestTask instance = null;

	public static SplashRequestTask newInstance() {
		instance = new SplashRequestTask();
		return instance;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// This thread only builds the parameter list, because sendSplashRequest starts a separate
		// ServerRequest task for the network work.
		sendSplashRequest();
		return null;
	}

	public static void sendSplashRequest() {
		// Cleared before anything else, so it stays false even if building the request fails.
		AdConfig.splashReady = false;
		ArrayList<String> lst_params = new ArrayList<String>();
		String endURL = "gs3";
		// endURL is always the first entry; the device id and values follow in fixed positions.
		lst_params.add(endURL);
		try {
			// Called before any AdConfig value is read, so whatever it updates is captured in the
			// list.
			RequestHelper.updateRequestInfo();
			lst_params
					.add(DeviceUtils.encodeFileName(DeviceUtils.getResourceString(Constants.deviceIdResource)));
			lst_params.add(AdConfig.deviceInfo1);
			lst_params.add(AdConfig.deviceInfo2);
			lst_params.add(AdConfig.deviceInfo3);
			lst_params.add(AdConfig.deviceInfo4);
			lst_params.add(AdConfig.deviceInfo5);
			lst_params.add(AdConfig.deviceInfo6);
			lst_params.add(AdConfig.deviceInfo7);
			lst_params.add(AdConfig.deviceInfo8);
			lst_params.add(AdConfig.deviceInfo9);
			lst_params.add(AdConfig.deviceInfo10);
			lst_params.add(AdConfig.deviceInfo11);
			lst_params.add(AdConfig.deviceInfo12);
			lst_params.add(AdConfig.clientInfo);
			// Numeric state values are turned into strings by concatenating with an empty string.
			lst_params.add("" + AdConfig.clientState);
			lst_params.add(AdConfig.appInfo);
			lst_params.add(AdConfig.appExtraInfo);
			lst_params.add("" + AdConfig.sdkState);
			ServerRequest sfr = new ServerRequest("splash_request", lst_params,
					true, false);
			// From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor
			// is chosen to let the request run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				sfr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				sfr.execute();
			}
		} catch (Exception e) {
			DeviceUtils.logError(" ", e);
		}
	}

	public static void openEndSplash() {
		try {
			Intent in = new Intent(AdConfig.appContext, Pandora_Display.class);
			// The splash type travels as a string extra under this exact key spelling.
			in.putExtra("activity_extera_adType",
					Constants.SplashSettings.Endsplash.toString());
			// NEW_TASK is needed because the activity is started from the application context
			// rather than an Activity.
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AdConfig.appContext.startActivity(in);
		} catch (Exception e) {
		}
	}

	public static void openMiddleSplash() {
		// Any failure to start the screen is swallowed without logging, as in openEndSplash.
		try {
			Intent in = new Intent(AdConfig.appContext, Pandora_Display.class);
			in.putExtra("activity_extera_adType",
					Constants.SplashSettings.Middlesplash.toString());
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AdConfig.appContext.startActivity(in);
		} catch (Exception e) {
		}
	}
}
