/*
 * Stand-in for the Pandora ad network SDK's HttpClient. There is no ad server here, so no ads are served and every
 * request answers "".
 */
package com.prirovio.net;

import android.content.Context;

public class HttpClient {

    public enum HttpMethod { GET }

    public HttpClient(Context context) {
    }

    public String execute(HttpMethod method, String url, boolean post, int timeout) {
        return "";
    }
}
