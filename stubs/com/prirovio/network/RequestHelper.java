/*
 * Stand-in for the Pandora ad network SDK's RequestHelper. There is no ad server here, so no ads are served and no
 * request info is gathered.
 */
package com.prirovio.network;

public class RequestHelper {

    public static void initRequest() {
    }

    public static void updateRequestInfo() {
    }
}
