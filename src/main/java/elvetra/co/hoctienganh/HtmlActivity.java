/*
 * Shows the page named by the "path" extra in a WebView, with the "title" extra in the header and
 * a banner ad below it. The header and status bar color come from the "color_id" extra or, failing
 * that, from the page's file name. The banner's AdView is resumed, paused and destroyed along with
 * the activity.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.net.AppPrefs;

import elvetra.co.hoctienganh.util.AppUtil;

public class HtmlActivity extends FragmentActivity {
    TextView titleView;
    String title = "";
    String path = "";
    ViewGroup adContainer;
    com.google.android.gms.ads.AdView adView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_html);
        title = getIntent().getStringExtra("title");
        path = getIntent().getStringExtra("path");

        View header = findViewById(R.id.header);

        // An explicit color_id wins. When it is 0, a non-null path ending in "shotword.html" or
        // "tho.html" gets thamkhao_header and any other path gets kinhnghiem_header. A null path
        // leaves 0.
        int resId = getIntent().getIntExtra("color_id", 0);

        if (resId == 0) {
            if (path != null) {
                if (path.endsWith("shotword.html")) {
                    resId = R.color.thamkhao_header;
                } else if (path.endsWith("tho.html")) {
                    resId = R.color.thamkhao_header;
                } else {
                    resId = R.color.kinhnghiem_header;
                }
            }
        }

        // Only a positive id is applied, so with a null path and no color_id the header keeps its
        // layout color.
        if (resId > 0) {
            header.setBackgroundColor(getResources().getColor(resId));
            AdUtils.setStatusBarColor(this, getResources().getColor(resId));
        }

        setupBackButton();

        titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText(title);

        WebView web = (WebView) findViewById(R.id.web);
        web.getSettings().setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes the WebView load the page fresh instead of reading its cache.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Any exception from switching to software rendering is ignored, and the page still loads.
        try {
            web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }
        // The path extra is passed to the WebView as a URL, unchanged.
        web.loadUrl(path);

        adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
        adView = AdLoader.loadBanner(this, adContainer);

        AppUtil.applyArialFont(this, this.findViewById(android.R.id.content));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setupBackButton() {
        ImageView btn = (ImageView) findViewById(R.id.imgBack);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    /**
     * The header back button and the system back key both end here.
     */
    final void closeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    protected void onResume() {
        // For a purchased user the banner container is hidden on each resume, even though onCreate
        // still requested a banner.
        if (AppPrefs.isPurchased(this)) {
            adContainer.setVisibility(View.GONE);
        }
        super.onResume();

        // adView is null when loadBanner returned none or after onDestroy cleared it.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            // Cleared after destroy so that any later lifecycle call skips the banner.
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
