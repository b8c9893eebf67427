/*
 * Shows a dialog-style screen with five rating choices and returns the chosen one as the result
 * code, from 5 for the top choice down to 1. Cancel returns 0, and tapping outside on API 11 and
 * later finishes the activity without setting a result.
 */
package com.elvetra.libs.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;

public class ChatRatingActivity extends Activity implements OnClickListener {
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.chat_rating_activity);
		if (Build.VERSION.SDK_INT >= 11) {
			this.setFinishOnTouchOutside(true);
		}

		findViewById(IdRes.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 0 is the same value as RESULT_CANCELED, so the caller sees Cancel and a back
				// press alike.
				setResult(0);
				finish();
			}
		});

		findViewById(IdRes.ln_rate_very_good).setOnClickListener(this);
		findViewById(IdRes.ln_rate_good).setOnClickListener(this);
		findViewById(IdRes.ln_rate_acceptable).setOnClickListener(this);
		findViewById(IdRes.ln_rate_bad).setOnClickListener(this);
		findViewById(IdRes.ln_rate_very_bad).setOnClickListener(this);

	}

	/**
	 * One listener serves all five rows and maps the clicked view's id to a score; an unknown id
	 * returns without finishing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.ln_rate_very_good) {
			setResult(5);
		} else if (v.getId() == IdRes.ln_rate_good) {
			setResult(4);
		} else if (v.getId() == IdRes.ln_rate_acceptable) {
			setResult(3);
		} else if (v.getId() == IdRes.ln_rate_bad) {
			setResult(2);
		} else if (v.getId() == IdRes.ln_rate_very_bad) {
			setResult(1);
		} else {
			return;
		}
		finish();
	}
}
