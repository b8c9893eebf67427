/*
 * Shows one ad entry, passed in the launching intent, as a popup screen with an icon, an optional
 * banner, a name and a description. Only the close and show buttons end it, and each sets a
 * different result. The caller can use that result to tell a dismissal from a visit to the store
 * page.
 */
package com.elvetra.libs.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.ImageLoader;
import com.elvetra.libs.entry.AdEntry;

public class PopupAdsActivity extends Activity {
    /**
     * Intent extra key under which the caller puts a Serializable AdEntry.
     */
    public static String SHOW_AD_EXTRA="item_show_ad";
    ImageView bannerView;
    /**
     * Replaced in onCreate by the intent extra, which may be null.
     */
    AdEntry adEntry=new AdEntry();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutRes.activity_popup_ads);
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);

        bannerView = (ImageView) findViewById(IdRes.img_banner);
        ImageView iconAdView=(ImageView)findViewById(IdRes.imagelogo);
        TextView appNameView=(TextView)findViewById(IdRes.appName);
        TextView appDescriptionView=(TextView)findViewById(IdRes.desApp);

        adEntry=(AdEntry)getIntent().getSerializableExtra(SHOW_AD_EXTRA);
        // Without an entry, the views keep their layout defaults and no button listeners are set.
        if(adEntry ==null){
            return;
        }

        // Image paths of one character or fewer count as absent. The icon path is appended
        // directly to the host, while the banner name goes under its banner folder.
        if(adEntry.getIcon().length()>1) {
            ImageLoader.loadImageDefault(this, "http://download.adhost.example" + adEntry.getIcon(), iconAdView);
        }
        // With no banner, the view is set to GONE so it takes no space.
        if(adEntry.getBanner().length()>1) {
            ImageLoader.loadImageDefault(this, "http://download.adhost.example/ad/banner/" + adEntry.getBanner(), bannerView);
            bannerView.setVisibility(View.VISIBLE);
        }
        else
            bannerView.setVisibility(View.GONE);
        appNameView.setText(adEntry.getAppname());
        appDescriptionView.setText(adEntry.getDes());

        findViewById(IdRes.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupAdsActivity.this.setResult(RESULT_CANCELED);
                PopupAdsActivity.this.finish();
            }
        });
        findViewById(IdRes.btnShowAd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_FIRST_USER marks that the user chose the ad; it is set before the store
                // page opens and the screen finishes.
                PopupAdsActivity.this.setResult(RESULT_FIRST_USER);
                AdUtils.openMarket(PopupAdsActivity.this, adEntry.getPack());
                PopupAdsActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Back presses are consumed without finishing, so only the two buttons close the screen.
     */
    @Override
    public void onBackPressed() {}
}
