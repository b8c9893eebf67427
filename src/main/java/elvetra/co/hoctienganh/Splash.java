/*
 * Shows the splash layout and sets app-wide defaults, then starts HomeActivity as the root of a
 * fresh task. On every launch it turns the game shuffle preference on and applies the default
 * language before it checks the stored language code. An empty code opens a language dialog whose
 * click callback opens home. Otherwise home opens after a 300 ms delay.
 */
package elvetra.co.hoctienganh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.LanguageUtils;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.translate.PopupDictionaryActivity;

public class Splash extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		AdUtils.applyStatusBarColor(this);

		// This runs on every launch, so shuffle is switched back on each time the app starts.
		AppPrefs.setShuffleGame(this, true);
		
		LanguageUtils.setDefaultLanguage(this);
		
		//Check code language, if empty -> show dialog for user choice
		if(AppPrefs.getCodeLanguage(this).equals("")) {
			PopupDictionaryActivity.showLanguageDialog(this, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openHome();					
				}
			}, false, false);
		} else {
			// onCreate runs on the main thread, so the Handler posts openHome back to that
			// thread's looper.
			new Handler().postDelayed(new Runnable() {					
				@Override
				public void run() {
					openHome();
				}
			},300);
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	final void openHome() {
		Intent intent = new Intent(Splash.this, HomeActivity.class);
		// CLEAR_TASK combined with NEW_TASK wipes the current task, so pressing Back on the home
		// screen does not return to the splash.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
				Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
}
