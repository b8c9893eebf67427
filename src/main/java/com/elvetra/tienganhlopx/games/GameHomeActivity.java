/*
 * Screen that hosts the game list. onCreate shows the list fragment and wires the back button
 * unless the language check fails, in which case only a dialog that closes the screen appears.
 * onResume may show an ad each time the screen returns, unless the app is purchased.
 */
package com.elvetra.tienganhlopx.games;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.tienganhlopx.games.gamelist.GameListFragment;

public class GameHomeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AdUtils.setStatusBarColor(this, getResources().getColor(R.color.black_text_color_lighter));
		setContentView(R.layout.activity_game_home);

		String pn = getPackageName();
		// Only builds whose package name contains neither "korean" nor "japan" check the language;
		// a code of "other" stops setup before the list and back button are added.
		if(!pn.contains("korean") && !pn.contains("japan")){
			if (AppPrefs.getCodeLanguage(this).equals("other")){
				showUnsupportedDialog();
				return;
			}
		}

		GameListFragment listFragment = new GameListFragment();

		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.game_home_container, listFragment)
		.commitAllowingStateLoss();
		
		findViewById(R.id.btnBackLayoutGame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void showUnsupportedDialog() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.game_not_support);
		// Not cancelable, so the only way out is the OK button, which also closes the screen.
		dialog.setCancelable(false);
		dialog.setPositiveButton(getResources().getString(R.string.btnOK),
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}


	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!AppPrefs.isPurchased(this)) {
			if (AppPrefs.shouldShowElvetraAd(this)) {
				// The time modulo 3 gives about a one-in-three chance to try the popup ad; if it
				// shows, the open count resets and the ads-shown count goes up.
				if (System.currentTimeMillis() % 3 == 0 && AdUtils.showPopupAd(this, 1115)) {
					AppPrefs.setOpenCount(this, 0);
					AppPrefs.incrementAdsShown(this);
					return;
				} else {
					if (AdLoader.showInterstitialIfReady(getApplicationContext())) {
						return;
					}
				}
			}
			
			// Reached when no earlier ad was shown; an interstitial is requested once the open
			// count, which game screens increment, is above one.
			if (AppPrefs.getOpenCount(this) > 1) {
				AdLoader.showInterstitial(getApplicationContext());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every item, not just the home button.
		return true;
	}

	/**
	 * Skipping super means no fragment or view state is saved here.
	 */
	@Override
	@SuppressLint("MissingSuperCall")
	protected void onSaveInstanceState(Bundle outState) {
	}
}
