/*
 * Stand-in for the Pandora ad network SDK's Constants: its enums and the string keys it names. There is no ad
 * server here, so no ads are served.
 */
package com.prirovio.config;

public class Constants {

    public enum NetworkState { connect, disconnect }

    public enum SplashSettings { banner, splash, Endsplash, Middlesplash, Checkersplash, Pushesplash }

    public enum LogLevel { high, critical }

    public enum ActionType { download_install, download_install_splash }

    public enum AdMode { image }

    public enum SplashPosition { end, middle, both }

    // names of the app's string resources the SDK reads
    public static final String deviceIdResource = "pandora_device_id";
    public static final String bannerUrlKey = "pandora_banner_url";
    public static final String numericResourceKey = "pandora_version";

    public static final String syncLockKey = "pandora_sync";
    public static final String downloadLockKey = "pandora_download";

    // an ad page is valid when it calls closeSplash; a banner page that is empty is skipped
    public static final String flagValue = "closesplash";
    public static final String configValue = "<html><head></head><body></body></html>";

    // registration json keys and preferences
    public static final String REGISTRATION_PREFS = "PandoraRegistration";
    public static final String KEY_REGISTRATION_ID = "RegistrationId";
    public static final String KEY_SPLASH_FLAG = "SplashFlag";
    public static final String KEY_SHARE_FLAG = "ShareFlag";
    public static final String KEY_RATE_FLAG = "RateFlag";
    public static final String KEY_AD_COUNT = "AdCount";
    public static final String KEY_EXTRA_TEXT = "ExtraText";
    public static final String KEY_BOOL_FLAG = "BoolFlag";
    public static final String KEY_MODE = "Mode";
    public static final String KEY_SPECIAL_APP_LIST = "Spacial_AppList";
    public static final String KEY_SHARE_APP_LINK = "ShareAppLink";
    public static final String KEY_RATE_APP_LINK = "RateAppLink";
}
