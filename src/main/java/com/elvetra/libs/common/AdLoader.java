package com.elvetra.libs.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvetra.libs.ads.PopupAdsActivity;
import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.net.AppPrefs;
import com.google.android.gms.ads.AdView;

/**
 * Loads and shows the ads: AdMob banners, interstitials and native ads, and the app's own ad. No
 * ad is requested once the app is purchased; a request that fails leaves its place hidden.
 */
public class AdLoader {

    /** Whether an interstitial has loaded and waits to be shown. */
    private static boolean interstitialLoaded;

    /** Puts a banner in the container; null when the app is purchased. */
    public static AdView loadBanner(Activity activity, final ViewGroup container) {
        if (container == null || AppPrefs.isPurchased(activity)) {
            return null;
        }
        AdView adView = new AdView(activity);
        container.addView(adView);
        adView.loadAd(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.GONE);
            }
        });
        return adView;
    }

    public static AdView createAdView(Activity activity, ViewGroup container) {
        return loadBanner(activity, container);
    }

    /** Requests a native ad for the layout, which stays hidden unless one is served. */
    public static void loadNativeAd(final LinearLayout layout, Activity activity, String adUnitId,
                                    int buttonBackground, int titleColor, boolean elevation) {
        if (layout == null || AppPrefs.isPurchased(activity)) {
            return;
        }
        new AdView(activity).loadAd(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.GONE);
            }
        });
    }

    public static void showNativeAd(LinearLayout layout, Activity activity, String adUnitId,
                                    int buttonBackground, int titleColor, boolean elevation) {
        loadNativeAd(layout, activity, adUnitId, buttonBackground, titleColor, elevation);
    }

    /** Requests an interstitial to show later. */
    public static void loadInterstitial(Context context) {
        if (AppPrefs.isPurchased(context)) {
            return;
        }
        new AdView(context).loadAd(new Runnable() {
            @Override
            public void run() {
                interstitialLoaded = false;
            }
        });
    }

    /** Shows the loaded interstitial; false when none has loaded. */
    public static boolean showInterstitial(Context context) {
        if (!interstitialLoaded || AppPrefs.isPurchased(context)) {
            return false;
        }
        interstitialLoaded = false;
        return true;
    }

    public static boolean showInterstitialIfReady(Context context) {
        return showInterstitial(context);
    }

    /** Shows the app's own ad for the next app in turn, and counts it among today's ads. */
    public static void showElvetraAd(Context context) {
        AdEntry entry = AdUtils.nextPopupAd(context);
        if (entry == null || AppPrefs.isPurchased(context)) {
            return;
        }
        Intent intent = new Intent(context, PopupAdsActivity.class);
        intent.putExtra(PopupAdsActivity.SHOW_AD_EXTRA, entry);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppPrefs.incrementAdsShown(context);
    }
}
