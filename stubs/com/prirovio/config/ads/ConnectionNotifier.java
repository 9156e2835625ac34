/*
 * Stand-in for the Pandora ad network SDK's ConnectionNotifier. There is no ad server here, so no ads are served and
 * nothing is notified.
 */
package com.prirovio.config.ads;

public class ConnectionNotifier {

    public static void notifyChange(String message) {
    }
}
