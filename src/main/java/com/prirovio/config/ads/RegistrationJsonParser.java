/*
 * Reads the registration JSON, stores its registration id through PreferenceWriter and copies the
 * other keys into static AdConfig fields that other code reads. Each key is read in its own try
 * block, so a missing or malformed key resets only that field to its default while the rest are
 * still applied. JSON that cannot be parsed reaches the outer catch, which logs a critical event.
 * The method returns the id, or an empty string when the input is blank, "[]", unparsable, or
 * lacks the id key.
 */
package com.prirovio.config.ads;

import com.prirovio.config.AdConfig;
import com.prirovio.config.Constants;
import com.prirovio.config.PreferenceWriter;
import com.prirovio.util.EventLogger;

import org.json.JSONObject;

public class RegistrationJsonParser {

    //return the registration id from the parsed json, or an empty string
    public static String parseRegistration(String strJson) {
        // ret stays empty unless the id key is read, so every early or failing path returns "".
        String ret = "";
        if (strJson == null || strJson.equals("") || strJson.equals("[]"))
            return "";
        try {
            //parse the json
            JSONObject jsonRegistration = new JSONObject(strJson);

            try {
                //get the registration id
                ret = jsonRegistration.getString(Constants.KEY_REGISTRATION_ID);
                if (ret.equals("")) ret = "";
            } catch (Exception ignore) {
            }
            //save the registration id
            new PreferenceWriter(Constants.REGISTRATION_PREFS).write(ret);

            //set the registration properties
            try {
                // An empty flag string leaves the previous splash values untouched. A non-numeric
                // one makes parseInt throw, and the catch disables the flag with value 0. For
                // example, "2" gives value 2 and enabled, while "0" gives disabled.
                String flag = jsonRegistration.getString(Constants.KEY_SPLASH_FLAG);
                if (!flag.equals("")) {
                    AdConfig.splashFlagValue = Integer.parseInt(flag);
                    if (AdConfig.splashFlagValue == 0) AdConfig.splashFlagEnabled = false;
                    else AdConfig.splashFlagEnabled = true;
                }
            } catch (Exception ignore) {
                AdConfig.splashFlagEnabled = false;
                AdConfig.splashFlagValue = 0;
            }

            try {
                // There is no empty-string check here, unlike the splash and rate flags. An empty
                // share flag therefore fails parseInt and lands in the catch, which disables
                // sharing with value 0.
                AdConfig.shareFlagValue = Integer.parseInt(jsonRegistration.getString(Constants.KEY_SHARE_FLAG));
                if (AdConfig.shareFlagValue == 0) AdConfig.shareFlagEnabled = false;
                else AdConfig.shareFlagEnabled = true;
            } catch (Exception ignore) {
                AdConfig.shareFlagEnabled = false;
                AdConfig.shareFlagValue = 0;
            }

            try {
                String flag = jsonRegistration.getString(Constants.KEY_RATE_FLAG);
                if (!flag.equals("")) {
                    AdConfig.rateFlagValue = Integer.parseInt(flag);
                    if (AdConfig.rateFlagValue == 0) AdConfig.rateFlagEnabled = false;
                    else AdConfig.rateFlagEnabled = true;
                }
            } catch (Exception ignore) {
                AdConfig.rateFlagEnabled = false;
                AdConfig.rateFlagValue = 0;
            }

            try {
                // An empty count keeps the previous adCountValue; only a missing or non-numeric
                // value resets it to 0.
                String value = jsonRegistration.getString(Constants.KEY_AD_COUNT);
                if (!value.equals("")) AdConfig.adCountValue = Integer.parseInt(value);
            } catch (Exception ignore) {
                AdConfig.adCountValue = 0;
            }

            try {
                String text = jsonRegistration.getString(Constants.KEY_EXTRA_TEXT);
                // This appends rather than assigns, so each parse adds its text to extraText; an
                // empty value leaves it unchanged.
                if (!text.equals("")) AdConfig.extraText += text;
            } catch (Exception ignore) {
            }
            try {
                // "true" in any casing enables the flag; any other text, or a missing key, gives
                // false.
                AdConfig.boolFlag = jsonRegistration.getString(Constants.KEY_BOOL_FLAG).toLowerCase().equals("true");
            } catch (Exception ignore) {
                AdConfig.boolFlag = false;
            }

            try {
                AdConfig.modeString = jsonRegistration.getString(Constants.KEY_MODE).toLowerCase();
            } catch (Exception ignore) {
                AdConfig.modeString = "none";
            }

            try {
                AdConfig.registration.Spacial_AppList = jsonRegistration.getBoolean(Constants.KEY_SPECIAL_APP_LIST);
            } catch (Exception ignore) {
                AdConfig.registration.Spacial_AppList = false;
            }

            // This is set after the flag fields but before the two link fields below are filled.
            AdConfig.registrationParsed = true;

            try {
                AdConfig.registration.ShareAppLink = jsonRegistration.getString(Constants.KEY_SHARE_APP_LINK);
            } catch (Exception ignore) {
                AdConfig.registration.ShareAppLink = "";
            }
            // Availability follows the stored link, so a missing key becomes "" and marks the link
            // unavailable.
            if (!AdConfig.registration.ShareAppLink.equals("")) AdConfig.shareLinkAvailable = true;
            else AdConfig.shareLinkAvailable = false;

            try {
                AdConfig.registration.RateAppLink = jsonRegistration.getString(Constants.KEY_RATE_APP_LINK);
            } catch (Exception ignore) {
                AdConfig.registration.RateAppLink = "";
            }
            if (!AdConfig.registration.RateAppLink.equals("")) AdConfig.rateLinkAvailable = true;
            else AdConfig.rateLinkAvailable = false;
        } catch (Exception ignore) {
            EventLogger.log("", Constants.LogLevel.critical, "1010", "RegistrationParser", "Registration json is not valid", true);
        }
        return ret;
    }
}
