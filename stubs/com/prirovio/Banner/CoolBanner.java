/*
 * Stand-in for the Pandora ad network SDK's CoolBanner. There is no ad server here, so no ads are served: the
 * banner is an empty frame.
 */
package com.prirovio.Banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class CoolBanner extends FrameLayout {

    public View view = this;

    public CoolBanner(Context context) {
        super(context);
    }

    public void show() {
    }

    public void hide() {
    }

    public void showNext() {
    }
}
