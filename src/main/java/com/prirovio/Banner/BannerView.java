/*
 * Layout that hosts one CoolBanner shared statically by every BannerView. Whichever BannerView
 * gains window focus takes the banner over, detaching it from its previous parent. When banners
 * are disabled, the constructor only sets the background.
 */
package com.prirovio.Banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirovio.config.AdConfig;
import com.prirovio.util.DeviceUtils;

public class BannerView extends RelativeLayout {

    /**
     * Created by the first BannerView built while banners are enabled, and set back to null by
     * killBanner.
     */
    public static CoolBanner coolBanner_base = null;

    public BannerView(Context context) {

        super(context);
        myConstructore(context);

    }

    public BannerView(Context context, AttributeSet attrs) {

        super(context, attrs);
        myConstructore(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        myConstructore(context);
    }
    
    public static void invis_at_first(){
        try{
            coolBanner_base.view.setVisibility(View.INVISIBLE);
        }catch(Exception e){}
    }

    private void myConstructore(Context context) {

        this.setBackgroundColor(Color.TRANSPARENT);
        // In debug mode the background turns red so the view's bounds can be seen.
        if (AdConfig.debugMode) this.setBackgroundColor(Color.RED);

        if (!AdConfig.bannerEnabled) return;

        // Each new view overwrites the shared context.
        AdConfig.appContext = context;

        if (coolBanner_base == null) coolBanner_base = new CoolBanner(context);
    }

    public void changeAd() {
    
        try{
            coolBanner_base.showNext();
        }catch(Exception e){}
    }

    /**
     * Hides and detaches the shared banner, drops it, and disables banners so that later
     * constructors do not create another one.
     */
    public void killBanner() {
        try{
             coolBanner_base.hide();
                try{((ViewGroup) coolBanner_base.getParent()).removeView(coolBanner_base);}catch(Exception e1){}
            coolBanner_base = null;
                AdConfig.bannerEnabled = false;
        }catch(Exception e){}
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {

        try{
            if(focused){
            // Makes this view the one that the JavaScript callbacks act on.
            AdConfig.currentBannerView = this;
            coolBanner_base.show();
            // A View can have only one parent; addView would throw if the banner were still
            // attached elsewhere.
            try{
                ((ViewGroup) coolBanner_base.getParent()).removeView(coolBanner_base);
            }catch(Exception e){}
            this.addView(coolBanner_base);
            }else coolBanner_base.hide();
        }catch(Exception e){DeviceUtils.logDebug("onwindow", ""+e);}
        // Reached even when the banner handling above throws, because that exception is caught.
        super.onWindowFocusChanged(focused);
    }

}
