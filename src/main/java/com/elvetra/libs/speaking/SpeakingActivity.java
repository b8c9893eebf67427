/*
 * Hosts a SpeakingFragment for the entries and optional lesson passed in the intent. It sets the
 * header color and title from the extras and asks for RECORD_AUDIO, closing the screen if the user
 * denies it. Every path out goes through finish, which saves the lesson progress first.
 */
package com.elvetra.libs.speaking;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.elvetra.libs.LessonProgressSaver;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.LayoutRes;

import java.util.ArrayList;

public class SpeakingActivity extends FragmentActivity {
	ImageView backButton;
	EntryProLesson lesson;
	ArrayList<GameWordEntry> entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_speaking_libs);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);

		AdUtils.applyStatusBarColor(this);
		backButton = (ImageView) findViewById(IdRes.imgBack);

		// A value of -1 means no color was passed; as an ARGB int that is also opaque white, which
		// therefore cannot be requested.
		int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
		if (color != -1) {
			findViewById(IdRes.header).setBackgroundColor(color);
		}

		lesson = (EntryProLesson) getIntent().getExtras().getSerializable("entry");
		TextView title = (TextView) findViewById(IdRes.txtTitle);
		// Without a lesson the title falls back to the generic speaking string; otherwise it shows
		// the lesson's meaning.
		if (lesson == null) {
			title.setText(getString(GameStrings.speaking));
		} else {
			title.setText(lesson.getMean());
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		entries = (ArrayList<GameWordEntry>) getIntent().getExtras().getSerializable("entries");

		// The fragment gets the same entries list that finish later passes to the progress saver.
		showFragment(SpeakingFragment.newInstance(entries, lesson, false));
		adContainer = (ViewGroup) findViewById(IdRes.lnAdmob);
		adView = AdLoader.loadBanner(this, adContainer);

		requestRecordPermission();
	}


	@Override
	public void finish() {
		// Progress is saved before the activity closes, including when finish comes from a denied
		// permission or the home button.
		LessonProgressSaver.saveLessonProgress(entries, lesson, this, 2);
		super.finish();
	}

	private void requestRecordPermission() {

		// Requests only while not yet granted; request code 10 is matched in
		// onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.RECORD_AUDIO }, 10);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, as when the request is interrupted, leaves the screen open; only
		// an explicit denial finishes it.
		if (requestCode == 10 && grantResults.length > 0
				&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled, and only home acts.
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return true;
	}

	private void showFragment(Fragment fragment) {
		// replace swaps out any fragment already in the container, tagged "fragment", with a fade
		// transition.
		getSupportFragmentManager().beginTransaction().replace(IdRes.main_fragment, fragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	ViewGroup adContainer;
	AdView adView;
}
