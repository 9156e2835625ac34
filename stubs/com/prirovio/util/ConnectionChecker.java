/*
 * Stand-in for the Pandora ad network SDK's ConnectionChecker. There is no ad server here, so no ads are served and
 * no sync or download runs: it is always idle.
 */
package com.prirovio.util;

import com.prirovio.config.AdConfig;

public class ConnectionChecker {

    public ConnectionChecker(String key) {
    }

    public int getStatus() {
        return AdConfig.idleStatus;
    }

    public void start() {
    }

    public void finish() {
    }
}
