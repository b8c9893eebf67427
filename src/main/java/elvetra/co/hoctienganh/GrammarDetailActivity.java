/*
 * Shows one grammar topic by loading a bundled HTML page into a WebView. The page is chosen by the
 * "MESS_GRAMMAR_ID" extra and the title comes from "MESS_GRAMMAR_EN_TITLE". The header and status
 * bar use the "color_id" extra, or grammar_header if it is absent. A banner ad follows the
 * activity lifecycle.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;

public class GrammarDetailActivity extends Activity {
    int colorId;
    ViewGroup adContainer;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_detail);

        // 0 means GrammarActivity passed no color, in which case grammar_header is used.
        colorId = getIntent().getIntExtra("color_id", 0);
        if (colorId == 0) {
            colorId = R.color.grammar_header;
        }

        int color = getResources().getColor(colorId);
        AdUtils.setStatusBarColor(this, color);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.header).setBackgroundColor(getResources().getColor(colorId));

        // If the extra is missing this is null, and the TextView shows empty text.
        String idiom = getIntent().getStringExtra("MESS_GRAMMAR_EN_TITLE");
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(idiom);

        int idiomId = getIntent().getIntExtra("MESS_GRAMMAR_ID", -1);
        // ids start at 1; fall back to the first page
        if (idiomId < 1) {
            idiomId = 1;
        }
        WebView webView = (WebView) findViewById(R.id.webview_grammar_detail);
        // For id 7 this loads grammar/7.html from the APK's assets; a missing id arrives as -1, is
        // raised to 1, and loads 1.html.
        webView.loadUrl("file:///android_asset/grammar/" + idiomId + ".html");

        adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
        // loadBanner's result is null-checked in each lifecycle method before use.
        adView = AdLoader.loadBanner(this, adContainer);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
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
            adView = null;
        }
        super.onDestroy();
    }
}
