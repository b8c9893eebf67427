/*
 * Binds a Google Mobile Ads native app-install ad to a card layout inside a RecyclerView. The
 * constructor runs once per holder. It styles the card, headline and action button, then registers
 * each asset view with the NativeAppInstallAdView so the ad view knows which child shows which
 * asset. bindAppInstallAd then fills those registered views from one ad, hiding any asset the ad
 * lacks, and hands the ad to the view last.
 */
package com.elvetra.libs.ads;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.elvetra.libs.IdRes;

public class AppInstallAdHolder extends RecyclerView.ViewHolder {

    /**
     * The view must be a NativeAppInstallAdView root, or the cast throws ClassCastException.
     * buttonAdBg is a background resource id for the action button and titleColor a color value
     * for the headline. With addElevation false, the card's shadow is removed.
     */
    public AppInstallAdHolder(View view, int buttonAdBg, int titleColor, boolean addElevation) {
        super(view);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) view;

        if(!addElevation)
            ((CardView)adView.findViewById(IdRes.menu_item_card_view)).setCardElevation(0);

        // The media view is registered so the ad can render its main image or video in it.
        adView.setMediaView((MediaView) adView.findViewById(IdRes.appinstall_media));

        // Register the view used for each individual asset.
        TextView headlineView=adView.findViewById(IdRes.appinstall_headline);
        headlineView.setTextColor(titleColor);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(adView.findViewById(IdRes.appinstall_body));
        Button btnAction=adView.findViewById(IdRes.appinstall_call_to_action);
        btnAction.setBackgroundResource(buttonAdBg);
        adView.setCallToActionView(btnAction);
        adView.setIconView(adView.findViewById(IdRes.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(IdRes.appinstall_price));
        adView.setStarRatingView(adView.findViewById(IdRes.appinstall_stars));
        adView.setStoreView(adView.findViewById(IdRes.appinstall_store));
    }

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    public void bindAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // A null ad or view makes the call a no-op, leaving whatever the views showed before.
        if(nativeAppInstallAd==null || adView==null)
            return;

        // Assets aren't guaranteed, so each one is checked before binding.
        if (adView.getIconView() != null) {
            if (nativeAppInstallAd.getIcon() == null) {
                // INVISIBLE rather than GONE keeps the slot's space, so cards with and without an
                // asset keep the same layout.
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                adView.getIconView().setVisibility(View.VISIBLE);
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAppInstallAd.getIcon().getDrawable());
            }
        }

        // Each block skips an asset whose view was never registered, because the getter then
        // returns null.
        if (adView.getHeadlineView() != null) {
            if (nativeAppInstallAd.getHeadline() == null) {
                adView.getHeadlineView().setVisibility(View.INVISIBLE);
            } else {
                adView.getHeadlineView().setVisibility(View.VISIBLE);
                ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            }
        }

        if (adView.getBodyView() != null) {
            if (nativeAppInstallAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
            }
        }

        // Cast to Button to match the Button registered in the constructor.
        if (adView.getCallToActionView() != null) {
            if (nativeAppInstallAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            }
        }

        if (adView.getPriceView() != null) {
            if (nativeAppInstallAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
            }
        }

        if (adView.getStoreView() != null) {
            if (nativeAppInstallAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
            }
        }

        if (adView.getStarRatingView() != null) {
            if (nativeAppInstallAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                // getStarRating returns a Double, which is narrowed to the float that RatingBar
                // takes.
                adView.getStarRatingView().setVisibility(View.VISIBLE);
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAppInstallAd.getStarRating().floatValue());
            }
        }

        // Attaching the ad after every asset view is registered and filled lets the ad view handle
        // clicks on those assets for this ad.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
