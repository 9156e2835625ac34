/*
 * Methods exposed to the banner page's JavaScript through @JavascriptInterface. Each one acts on
 * the banner at AdConfig.currentIndex and on the BannerView stored in AdConfig.currentBannerView.
 * Between them they log clicks, close the banner, rotate to another banner, fill in banner
 * metadata from the page and open intents.
 */
package com.prirovio.Banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.prirovio.config.AdConfig;
import com.prirovio.config.Constants;
import com.prirovio.util.DeviceUtils;
import com.prirovio.util.EventLogger;
import com.prirovio.util.IntentOpener;

public class JsBannerInterface {

    public JsBannerInterface(Context context) {
        Log.d("adad_interface_test","constructore ");
    }
    
    @JavascriptInterface
    public void onPreClick(){
        int index = AdConfig.currentIndex;
        // The first click is logged only outside debug mode.
        if(!AdConfig.debugMode) EventLogger.logBannerEvent(AdConfig.banners.get(index).trackingId, Constants.SplashSettings.banner, "First Click");
    }
    
    @JavascriptInterface
    public void closeBanner(){
        try{
            // The flag is cleared at once on the bridge thread; the view removal itself runs later
            // on the main thread.
            AdConfig.bannerEnabled = false;
            //the bridge runs off the UI thread; the view is removed on it
            new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void run(){
                    try{((BannerView)AdConfig.currentBannerView).killBanner();}catch(Exception e){DeviceUtils.logError("install_apk ", e);}
                }
            });
            // The index is read after the removal is posted, and only for the log entry.
            int index = AdConfig.currentIndex;
            if(!AdConfig.debugMode) EventLogger.logBannerEvent(AdConfig.banners.get(index).trackingId, Constants.SplashSettings.banner, "BannerKilledByUser");
        }catch(Exception e){DeviceUtils.logError("install_apk ", e);}
    }
    
    @JavascriptInterface
    public void CloseAds(){
        try{
            ((BannerView)AdConfig.currentBannerView).changeAd();
            int index = AdConfig.currentIndex;
            if(!AdConfig.debugMode) EventLogger.logBannerEvent(AdConfig.banners.get(index).trackingId, Constants.SplashSettings.banner, "BannerChangedByUser");
        }catch(Exception e){DeviceUtils.logError("install_apk ", e);}
    }

    @JavascriptInterface
    public void InitLoad(String[] banner_data) {
    DeviceUtils.logDebug("loading_webview ", "InitLoad");
      int index = 0;
        try{ index = AdConfig.currentIndex;
    }catch(Exception e){DeviceUtils.logError("install_apk ", e);return;}
    try{
     if(!banner_data[0].equals(""))AdConfig.banners.get(index).trackingId = banner_data[0]+"";
     try{AdConfig.banners.get(index).priority = Integer.parseInt(banner_data[1]);}catch(Exception eee3){}
     try{AdConfig.banners.get(index).title = banner_data[2];}catch(Exception eee4){}
     try{AdConfig.banners.get(index).targetUrl = banner_data[3];}catch(Exception eee4){}
     try{AdConfig.banners.get(index).clickUrl = banner_data[4];}catch(Exception eee5){}
     try{AdConfig.banners.get(index).imageUrl = banner_data[5];}catch(Exception eee5){}
     // If the filled-in banner fails validation, the view rotates to the next one.
     if(!DeviceUtils.isItemValid(AdConfig.banners.get(index))) ((BannerView)AdConfig.currentBannerView).changeAd();
    }catch(Exception e) {}
    }
    
    @JavascriptInterface
    public void openIntent(String[] _str) {
    String action = "";
    String categor = "";
    String webLink = "";
          try{action = _str[0];
              categor = _str[1];
      }catch(Exception e){return;}
          try{webLink = _str[2];
      }catch(Exception e){}
      try {
     Log.d("adad_interface_test", "open intent");
          if(!webLink.equals(""))AdConfig.banners.get(AdConfig.currentIndex).trackingId = webLink;
     EventLogger.logBannerClick(AdConfig.banners.get(AdConfig.currentIndex).trackingId);
     // The target URL is logged only when it is non-empty.
     if(!AdConfig.banners.get(AdConfig.currentIndex).targetUrl.equals("")) EventLogger.logTargetUrl(AdConfig.banners.get(AdConfig.currentIndex).targetUrl);
     IntentOpener iopener = new IntentOpener();
     iopener.open(action, categor, Constants.SplashSettings.banner,  false,null,-1, AdConfig.banners.get(AdConfig.currentIndex).trackingId);
            // The banner is flagged as shown only when markOnClick is set; the view rotates in
            // either case.
            if(AdConfig.banners.get(AdConfig.currentIndex).markOnClick)BannerCore.markBannerShown(AdConfig.banners.get(AdConfig.currentIndex).bannerId);
   ((BannerView)AdConfig.currentBannerView).changeAd();
      }catch(Exception e) {}
    }

    @JavascriptInterface
    public void processHTML(String html) {
        try {
            DeviceUtils.logDebug("html ", html);
                // When the page HTML matches the configured value, the current banner is flagged
                // as shown and the view rotates past it.
                if(DeviceUtils.matchesConfigValue(html)){
                    AdConfig.banners.get(AdConfig.currentIndex).shown = true;
                    ((BannerView)AdConfig.currentBannerView).changeAd();
                }
        } catch (Exception e) {

        }
    }

}
