/*
 * One list row holding up to two tappable words. Tapping a word looks it up with
 * AdUtils.lookupByLanguage when the language in effect is "vi", and in PopupDictionaryActivity
 * otherwise. TranslateActivity fills the rows through setWords.
 */
package com.elvetra.libs.translate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.net.AppPrefs;

public class TranslateItemView extends LinearLayout implements View.OnClickListener{

	Activity activity;

	TextView firstWordView;
	TextView secondWordView;

	public TranslateItemView(Activity context) {
		super(context);
		this.activity = context;
		View v = View.inflate(context, LayoutRes.translate_item, this);

		firstWordView = (TextView) v.findViewById(IdRes.txtWord1);
		secondWordView = (TextView) v.findViewById(IdRes.txtWord2);

		firstWordView.setOnClickListener(this);
		secondWordView.setOnClickListener(this);
	}

	/**
	 * A null or blank word hides its view (GONE), so a row with only one word shows a single cell.
	 */
	public void setWords(String firstWord, String secondWord){
		if(firstWord != null && !firstWord.trim().equals("")){
			firstWordView.setVisibility(View.VISIBLE);
			firstWordView.setText(firstWord);
		}else{
			firstWordView.setVisibility(View.GONE);
		}

		if(secondWord != null && !secondWord.trim().equals("")){
			secondWordView.setVisibility(View.VISIBLE);
			secondWordView.setText(secondWord);
		}else{
			secondWordView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only the two word TextViews register this listener.
		TextView view = (TextView) v;

		// A saved language code takes priority, and an empty one falls back to the device code; a
		// saved "" with a device code of "vi" leads to the local lookup.
		String to = AppPrefs.getCodeLanguage(activity);
		String lang = "";
		if(to.equals(""))
			lang = AdUtils.getLanguageCode();
		else
			lang = to;

		if(lang.equals("vi")){
			AdUtils.lookupByLanguage(view.getText().toString().trim(), activity);
		}else{
			openDictionary(activity, view.getText().toString().trim());
		}
	}
	
	/**
	 * Works without a row instance. A null context or word does nothing, and with no network only
	 * a message is shown. The target is resolved as in onClick, so a saved "" with a device code
	 * of "fr" sends EXTRA_TO "fr".
	 */
	public static void openDictionary(Context activity, String word){
		if(activity != null && word != null){
			if(AdUtils.isNetworkAvailable(activity)){
				Intent intent = new Intent(activity, PopupDictionaryActivity.class);
				intent.putExtra("EXTRA_WORD", word);
				String to = AppPrefs.getCodeLanguage(activity);
				if(to.equals(""))
					to = AdUtils.getLanguageCode();
				intent.putExtra("EXTRA_TO", to);
				activity.startActivity(intent);
			}else{
				DialogUtils.showMessage(StringRes.error_no_network, activity);
			}
		}
	}
}
