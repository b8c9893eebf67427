/*
 * Hosts one of three list fragments in the shared wrap layout, chosen by an integer extra stored
 * under activityTypeKey. Type 0 shows the lesson list, and types 1 and 2 show the topic list
 * created with true and false respectively. The same number also picks the title string and the
 * header and status-bar color in applyTypeStyle, so createFragment and applyTypeStyle must stay in
 * step. onCreate records the opening in AppPrefs, builds the fragment and then creates a banner
 * ad. onResume hides the ad area when a purchase is recorded or no network is available; otherwise
 * it resumes the banner and may show an extra ad through AdLoader.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.net.AppPrefs;

import elvetra.co.hoctienganh.lesson.LessonListFragment;
import elvetra.co.hoctienganh.lesson.TopicListFragment;

public class LessonListActivity extends FragmentActivity {

    /**
     * Callers put the type number under this key, so they should use this field rather than
     * retyping the string, whose exact spelling must match.
     */
    public static String activityTypeKey = "activty_type";

    int activityType;

    TextView titleView;
    View clearButton;
    View headerView;

    //Fragment
    Fragment contentFragment;

    //ADMOB
    ViewGroup adContainer;
    AdView adView;

    @Override
    protected void onResume() {
        super.onResume();
        // The container is only ever set to GONE here and never back to visible, so once hidden it
        // stays hidden for this activity instance.
        if (AppPrefs.isPurchased(this) || !AdUtils.isNetworkAvailable(this)) {
            adContainer.setVisibility(View.GONE);
        } else {
            if (adView != null)
                adView.resume();
            // The extra ad is shown only when AppPrefs allows it, and it is given the application
            // context rather than the activity.
            if (AppPrefs.shouldShowElvetraAd(this)) {
                AdLoader.showElvetraAd(getApplicationContext());
            }
        }
    }

    /**
     * Called to retrieve per-instance state from an activity before being killed
     * so that the state can be restored in onCreate(Bundle) or
     * onRestoreInstanceState(Bundle) (the Bundle populated by this method will
     * be passed to both).
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wrap);

        // The count is taken before the type extra is validated, so an instance that closes at
        // once for a missing type is still counted, as is each recreation of the activity.
        AppPrefs.incrementOpenCount(this);


        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clearButton = findViewById(R.id.btnClear);
        // This screen offers no clear action, so the shared layout's clear button is hidden.
        clearButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.txtTitle);
        headerView = findViewById(R.id.header);

        activityType = getIntent().getIntExtra(activityTypeKey, -1);
        // -1 is the default for a missing extra. The activity closes, and the return stops the
        // rest of onCreate from building a fragment or an ad view.
        if (activityType == -1) {
            finish();
            return;
        }
        contentFragment = createFragment(activityType);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment already sits in the R.id.fragment container.
        trans.replace(R.id.fragment, contentFragment);
        trans.commit();

        // For a type outside 0 to 2 no case matches, so the title and colors keep their layout
        // defaults.
        applyTypeStyle();

        adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
        adView = AdLoader.createAdView(this, adContainer);
    }


    @Override
    public void finish() {

        super.finish();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    private void applyTypeStyle() {
        switch (activityType) {
            case 0:
                titleView.setText(R.string.audio_local);
                headerView.setBackgroundColor(getResources().getColor(R.color.lesson_header));
                AdUtils.setStatusBarColor(this, getResources().getColor(R.color.lesson_header));
                break;
            case 1:
                titleView.setText(R.string.phrase_local);
                headerView.setBackgroundColor(getResources().getColor(R.color.phrase_header));
                AdUtils.setStatusBarColor(this, getResources().getColor(R.color.phrase_header));
                break;
            case 2:
                titleView.setText(R.string.word_local);
                headerView.setBackgroundColor(getResources().getColor(R.color.word_header));
                AdUtils.setStatusBarColor(this, getResources().getColor(R.color.word_header));
                break;
        }
    }

    /**
     * Maps the type number to its fragment: 0 to LessonListFragment, 1 to TopicListFragment with
     * true, 2 to TopicListFragment with false. Any other number gives null.
     */
    public Fragment createFragment(int activity_type) {
        switch (activity_type) {
            case 0:
                return LessonListFragment.newInstance();
            case 1:
                return TopicListFragment.newInstance(true);
            case 2:
                return TopicListFragment.newInstance(false);
        }

        return null;
    }
}
