/*
 * Stand-in for the Pandora ad network SDK's AdItem: one banner or app ad. There is no ad server here, so no ads are
 * served.
 */
package com.prirovio.config;

public class AdItem {
    public String packageName = "", excludedPackage = "", adId = "", message = "";
    public String bannerId = "", trackingId = "", title = "", targetUrl = "", clickUrl = "", imageUrl = "", fileName = "";
    public int priority, downloadStatus, versionCode, state;
    public boolean shown, markOnClick, checkVersion, installReported;
}
