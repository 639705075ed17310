/*
 * Places ads on an activity: a banner added over its content, and one interstitial that is loaded
 * and later shown. Each method catches any exception from the ad calls and sends it on as a
 * LogCommand notification, so the calling screen carries on. The interstitial lives in a field, so
 * showAdmobInterstitial does nothing until loadAdmobInterstitial has run and the ad has finished
 * loading.
 */
package com.evvatra.shoppinglist.model.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banner and interstitial ads of one screen.
 */
public class Admob {
    public static final String NAME = "Admob";

    /**
     * Null until the first load, then reused by every later load; showAdmobInterstitial checks for
     * null.
     */
    private InterstitialAd interstitialAd;

    /**
     * Puts a banner at the bottom of the activity's content.
     */
    public void showAdmob(Activity activity) {
        try {
            AdView adView = new AdView(activity);
            // android.R.id.content is the activity's root content frame, so FrameLayout params
            // with Gravity.BOTTOM place the banner along its bottom edge, above the existing
            // layout.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show banner", ex));
        }
    }

    /**
     * Loads an interstitial. A reload keeps the same ad object and so its listener.
     */
    public void loadAdmobInterstitial(Activity activity) {
        try {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(activity);
            }
            // Each call sends a new request on the same ad object, so a listener attached to it
            // earlier stays in place.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't load interstitial", ex));
        }
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void showAdmobInterstitial() {
        try {
            // Nothing is shown while no ad has been requested or while the request is still
            // loading.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show interstitial", ex));
        }
    }
}
