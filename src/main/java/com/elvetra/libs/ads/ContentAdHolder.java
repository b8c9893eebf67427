/*
 * Binds a Google Mobile Ads native content ad to a card layout inside a RecyclerView. Once per
 * holder, the constructor registers the headline, image, body, action, logo and advertiser views
 * with the NativeContentAdView. bindContentAd then fills them from one ad, hiding any asset the ad
 * lacks, and attaches the ad last so the view can handle it.
 */
package com.elvetra.libs.ads;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.elvetra.libs.IdRes;

import java.util.List;

public class ContentAdHolder extends RecyclerView.ViewHolder {

    /**
     * The view must be a NativeContentAdView root, or the cast throws. Here the action is a
     * TextView tinted with titleColor like the headline, not a button with a background.
     */
    public ContentAdHolder(View view, int buttonAdBg, int titleColor, boolean addElevation) {
        super(view);
        NativeContentAdView adView = (NativeContentAdView) view;

        // Uses the same card id as the app-install layout; with addElevation false the card's
        // shadow is removed.
        if(!addElevation)
            ((CardView)adView.findViewById(IdRes.menu_item_card_view)).setCardElevation(0);

        // Register the view used for each individual asset.
        TextView headlineView=adView.findViewById(IdRes.contentad_headline);
        headlineView.setTextColor(titleColor);
        adView.setHeadlineView(headlineView);
        adView.setImageView(adView.findViewById(IdRes.contentad_image));
        adView.setBodyView(adView.findViewById(IdRes.contentad_body));
        TextView btnAction= adView.findViewById(IdRes.contentad_call_to_action);
        btnAction.setTextColor(titleColor);
        adView.setCallToActionView(btnAction);
        adView.setLogoView(adView.findViewById(IdRes.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(IdRes.contentad_advertiser));
    }

    public void bindContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // A null ad or view returns without touching the views.
        if(nativeContentAd==null || adView==null)
            return;

        // Assets aren't guaranteed, so each one is checked before binding.
        if (adView.getHeadlineView() != null) {
            // A missing asset is set INVISIBLE rather than GONE, so its space stays and the card
            // keeps its shape from one ad to the next.
            if (nativeContentAd.getHeadline() == null) {
                adView.getHeadlineView().setVisibility(View.INVISIBLE);
            } else {
                adView.getHeadlineView().setVisibility(View.VISIBLE);
                ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            }
        }

        if (adView.getBodyView() != null) {
            if (nativeContentAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
            }
        }

        // Cast to TextView to match the view registered in the constructor.
        if (adView.getCallToActionView() != null) {
            if (nativeContentAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
            }
        }

        if (adView.getAdvertiserView() != null) {
            if (nativeContentAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
                ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
            }
        }

        if (adView.getImageView() != null) {
            // A missing or empty list hides the view; only
            // the first image is ever shown.
            if (nativeContentAd.getImages() == null || nativeContentAd.getImages().isEmpty()) {
                adView.getImageView().setVisibility(View.INVISIBLE);
            } else {
                adView.getImageView().setVisibility(View.VISIBLE);
                List<NativeAd.Image> images = nativeContentAd.getImages();
                if (images.size() > 0) {
                    ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                }
            }
        }

        if (adView.getLogoView() != null) {
            // A missing logo is hidden the same way as the other assets; otherwise its drawable is
            // shown.
            if (nativeContentAd.getLogo() == null) {
                adView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                adView.getLogoView().setVisibility(View.VISIBLE);
                ((ImageView) adView.getLogoView()).setImageDrawable(
                        nativeContentAd.getLogo().getDrawable());
            }
        }

        // Attaching the ad after all views are filled lets the ad view handle clicks on the
        // registered assets for this ad.
        adView.setNativeAd(nativeContentAd);
    }
}
