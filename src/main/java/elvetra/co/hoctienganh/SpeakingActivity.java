/*
 * Speaking practice screen: tabbed pages from SpeakingPagerAdapter under a PagerSlidingTabStrip,
 * plus a banner ad. onCreate builds the views and the ad, then asks for RECORD_AUDIO.
 * onRequestPermissionsResult closes the activity when that request comes back denied or empty. The
 * banner is paused, resumed and destroyed along with the activity.
 */
package elvetra.co.hoctienganh;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdView;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.net.AppPrefs;

public class SpeakingActivity extends FragmentActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    View backButton;
    private SpeakingPagerAdapter pagerAdapter;
    TextView titleText;
    AdView adView;
    ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys adjust the music stream while this screen is in front, even when nothing is
        // playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_speaking);
        AppPrefs.incrementOpenCount(this);
        AdUtils.applyStatusBarColor(this);
        titleText = (TextView) findViewById(R.id.txtTitle);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        backButton = findViewById(R.id.imgBack);
        // -1 means no colour was passed; opaque white is also -1 as an int, so a white header
        // cannot be requested this way.
        int headerColor = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
        if (headerColor != -1) {
            findViewById(R.id.header).setBackgroundColor(
                    headerColor);
        }
        titleText.setText(R.string.speaking);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        pagerAdapter = new SpeakingPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(2);
        // Converts 4 dp to pixels for this screen's density, e.g. 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        // Must follow setAdapter, since the strip reads its tabs from the pager's adapter.
        tabStrip.setViewPager(viewPager);
        adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
        adView = AdLoader.loadBanner(this, adContainer);
        requestRecordPermission();
    }


    private void requestRecordPermission() {
        boolean hasRecordPermission = (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        if (!hasRecordPermission) {
            // Request code 10 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                // An empty result means the request was cancelled
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Without microphone access the screen closes rather than staying open.
                    finish();
                }
                break;
        }
    }

    /**
     * Puts nothing in the bundle, so a recreated screen builds its pager and ad from scratch in
     * onCreate.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void onDestroy() {
        // Destroy the ad view.
        if (adView != null) {
            adView.destroy();
            // Cleared so any later null checks treat the destroyed banner as absent.
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
