/*
 * Stand-in for the Pandora ad network SDK's ResponseParser. There is no ad server here, so no ads are served and
 * there is no location response to read.
 */
package com.prirovio.config.ads;

public class ResponseParser {

    public String getCountry(String response) {
        return "";
    }

    public String getIp(String response) {
        return "";
    }
}
