/*
 * Shows the entries of one phrase or word lesson inside a LessonEntryListFragment. The lesson
 * arrives as a serializable EntryProLesson under the "entry" extra. Its category picks the header
 * color: category 2 uses the phrase color and every other value the word color. The title starts
 * as the lesson name. The public updateTitle adds the fragment's entry count once that count is
 * above zero. A banner ad is created in onCreate and paused and destroyed with the activity
 * lifecycle.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.net.AppPrefs;

import elvetra.co.hoctienganh.lesson.LessonEntryListFragment;

public class PhraseWordDetailActivity extends FragmentActivity {

    TextView titleView;

    LessonEntryListFragment contentFragment;
    EntryProLesson entry;

    ViewGroup adContainer;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wrap);

        // The open is counted before the entry is checked, so a launch with no entry is still
        // counted.
        AppPrefs.incrementOpenCount(this);

        entry = (EntryProLesson) getIntent().getSerializableExtra("entry");

        // Without an entry there is nothing to show or title. The return keeps the rest of
        // onCreate from dereferencing null.
        if (entry == null) {
            finish();
            return;
        }


        // While this screen is in front, the hardware volume keys change the media stream rather
        // than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        int header_color_id;
        // For example, a category of 2 gives the phrase header color, while 1 or 3 both fall
        // through to the word header color.
        if (entry.getCate_id() == 2)
            header_color_id = R.color.phrase_header;
        else header_color_id = R.color.word_header;

        AdUtils.setStatusBarColor(this, getResources().getColor(header_color_id));
        findViewById(R.id.header).setBackgroundColor(getResources().getColor(header_color_id));
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText(entry.getName());
        contentFragment = LessonEntryListFragment.newInstance(entry);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fragment, contentFragment);
        trans.commit();

        adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
        adView = AdLoader.createAdView(this, adContainer);

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * For example, a lesson named "Greetings" whose fragment reports 12 entries gets the title
     * "Greetings (12)". With 0 entries, or before the fragment exists, it gets just "Greetings".
     */
    public void updateTitle() {
        String title;
        if (contentFragment != null && contentFragment.entryCount() > 0)
            title = entry.getName() + " (" + contentFragment.entryCount() + ")";
        else title = entry.getName();
        titleView.setText(title);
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
            // Clearing the field after destroy makes the null check in onPause skip a destroyed
            // view.
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
