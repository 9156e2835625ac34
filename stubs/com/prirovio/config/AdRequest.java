/*
 * Stand-in for the Pandora ad network SDK's AdRequest. There is no ad server here, so no ads are served.
 */
package com.prirovio.config;

public class AdRequest {
    public String packageName = "", excludedPackage = "";
}
