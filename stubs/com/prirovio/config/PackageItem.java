/*
 * Stand-in for the Pandora ad network SDK's PackageItem: one splash ad. There is no ad server here, so no ads are
 * served.
 */
package com.prirovio.config;

import com.prirovio.config.Constants.AdMode;

public class PackageItem extends AdItem {
    public String url = "", display = "", mustNotApp = "", mustApp = "", uuid = "", endMiddle = "";
    public String splashId = "", preUrl = "", postUrl = "", extra = "", extraInfo = "";
    public int reqTime;
    public AdMode adMode;
    public boolean reported;
}
