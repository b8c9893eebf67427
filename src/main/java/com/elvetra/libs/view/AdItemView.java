/*
 * List row for one AdEntry, showing the app name, its description, a logo and a collapse arrow.
 * Tapping the arrow flips the collapse flag on the entry itself and redraws, so the state stays
 * with the entry. Tapping the row launches the app when its package is installed; otherwise it
 * adds one to an AppPrefs counter keyed by the package name and calls AdUtils.openMarket.
 */
package com.elvetra.libs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.ImageLoader;
import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.net.AppPrefs;

public class AdItemView extends LinearLayout {

    AdEntry entry;
    TextView appNameView;
    TextView appDesView;
    ImageView logoView;
    ImageView narrowView;

    /**
     * bind runs only after all the views have been looked up, because it uses them. The click
     * listeners read this.entry when tapped, so a later bind call retargets them.
     */
    public AdItemView(Context context, AdEntry entry) {
        super(context);
        View rootView = inflate(context, LayoutRes.ads_list_item, this);
        appNameView = rootView.findViewById(IdRes.appName);
        appDesView = rootView.findViewById(IdRes.appDes);
        logoView = rootView.findViewById(IdRes.img_logo);
        narrowView = rootView.findViewById(IdRes.img_narrow);
        narrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdItemView.this.entry.setColapse(!AdItemView.this.entry.isColapse());
                updateCollapseView();
            }
        });
        bind(entry);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AdUtils.isPackageInstalled(getContext(), AdItemView.this.entry.getPack())) {
                    // The counter grows by one on every tap while the package is not installed.
                    int num = AppPrefs.getIntByKey(getContext(), AdItemView.this.entry.getPack());
                    AppPrefs.setIntByKey(getContext(), AdItemView.this.entry.getPack(), num + 1);
                    AdUtils.openMarket(getContext(), AdItemView.this.entry.getPack());
                } else {
                    AdUtils.launchApp(getContext(), AdItemView.this.entry.getPack());
                }
            }
        });

    }

    /**
     * Collapsed shows the down arrow and removes the description from the layout; expanded shows
     * the up arrow and the description.
     */
    void updateCollapseView() {
        if (entry.isColapse()) {
            narrowView.setImageResource(DrawableIds.narrow_down);
            appDesView.setVisibility(View.GONE);
        } else {
            narrowView.setImageResource(DrawableIds.narrow_up);
            appDesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the collapse state before setting the texts, and can be called again to show a
     * different entry in the same view.
     */
    public void bind(AdEntry item) {
        this.entry = item;
        updateCollapseView();
        appNameView.setText(this.entry.getAppname());
        appDesView.setText(this.entry.getDes());
        // An icon path of length 0 or 1 skips loading and hides logoView.
        // Otherwise the path is appended to a fixed host prefix.
        if (this.entry.getIcon().length() > 1) {
            ImageLoader.loadImageWithCallback(getContext(), "http://download.example" + this.entry.getIcon(), logoView, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Both callbacks return false, so Glide still applies its normal handling of
                    // the result; they only toggle the logo's visibility.
                    logoView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    logoView.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        } else {
            logoView.setVisibility(View.GONE);
        }
    }
}
