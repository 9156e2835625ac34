/*
 * Stand-in for the Pandora ad network SDK's DeviceInfo. There is no ad server here, so no ads are served and there
 * is no device id to report.
 */
package com.prirovio.util;

import android.content.Context;

public class DeviceInfo {

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo();
    }

    public String getId() {
        return "";
    }
}
