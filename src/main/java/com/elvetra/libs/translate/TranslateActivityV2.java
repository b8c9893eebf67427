/*
 * Shows an English sentence with its translation underneath and lets the user tap any word of it
 * for a dictionary lookup. The target language is the saved choice, or the device language when
 * none is saved. For "vi" a word goes to AdUtils.lookupByLanguage; other languages open
 * PopupDictionaryActivity when a network is available. The sentence itself is translated by a
 * WebserviceTask whose reply comes back through a Handler callback, which hides the progress bar
 * and fills the second text view.
 */
package com.elvetra.libs.translate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.entry.Mean;
import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.net.WebserviceTask;

public class TranslateActivityV2 extends Activity{

	String sentence;
	boolean allowCopy = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.translate_list_v2);
		setFinishOnTouchOutside(true);

		Intent intent = getIntent();
		allowCopy = intent.getBooleanExtra("isAllowCopy", false);
		// Unless isAllowCopy is set, the copy button is hidden.
		if(!allowCopy){
			findViewById(IdRes.btnCopy).setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) findViewById(IdRes.progressTransWord);

		findViewById(IdRes.btnClose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(2);
				finish();
			}
		});

		findViewById(IdRes.btnCopy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike close, copying leaves the screen open and sets no result.
				copySentence();
			}
		});

		sentence = getIntent().getStringExtra("sentence");
		// A missing or empty sentence closes the screen before any request is made.
		if(sentence == null || sentence.equals("")){
			finish();
			return;
		}

		enText = (TextView) findViewById(IdRes.example_en);
		enText.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getOffsetForPosition needs API 14, so on older devices the touch is left to the
				// view's default handling.
				if (Build.VERSION.SDK_INT < 14) 
					return false;

				// Only a finger lift resolves a word, but every other event is consumed as well,
				// because the method returns true below.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int offset = enText.getOffsetForPosition(event.getX(), event.getY());
					String word = AdUtils.extractWord(enText.getText().toString(), offset, true);

					if (word.length() >= 1){
						String to = AppPrefs.getCodeLanguage(TranslateActivityV2.this);
						String lang = AdUtils.getLanguageCode();

						// The language is chosen as in onCreate: an empty saved code falls back to
						// the device code, and "vi" from either source goes to the local lookup
						// instead of the popup.
						if(to.equals("")){
							if(lang.equals("vi")){
								AdUtils.lookupByLanguage(word, TranslateActivityV2.this);
								return true;
							}
							to = lang;
						}else if(to.equals("vi")){
							AdUtils.lookupByLanguage(word, TranslateActivityV2.this);
							return true;
						}

						if(AdUtils.isNetworkAvailable(TranslateActivityV2.this)){
							Intent intent = new Intent(TranslateActivityV2.this, PopupDictionaryActivity.class);
							intent.putExtra("EXTRA_WORD", word);
							intent.putExtra("EXTRA_TO", to);
							startActivity(intent);
						}else{
							DialogUtils.showMessage(StringRes.error_no_network, TranslateActivityV2.this);
						}
					}
				}

				return true;
			}
		});
		enText.setText(sentence);
		
		viText = (TextView) findViewById(IdRes.example_vi);
		// The translation view stays hidden until the handler shows it with a result or an error
		// message.
		viText.setVisibility(View.GONE);
		
		String to = AppPrefs.getCodeLanguage(this);
		// With no saved choice the device language is used, as for a tapped word.
		if(to != null && to.equals(""))
			to = AdUtils.getLanguageCode();
		// Only a real non-English target is requested, because the request's source is fixed at
		// "en"; "other", "en" or no code closes the screen.
		if(to != null && !to.equals("") && !to.equals("other") && !to.equals("en"))
			requestTranslation(to, sentence);
		else
			finish();
	}
	/**
	 * These fields are set in onCreate before any listener or handler that reads them can run.
	 */
	TextView enText;
	TextView viText;
	ProgressBar progressBar;
	
	@SuppressLint("NewApi")
	private void requestTranslation(String toLang, String text){
		if(text == null || text.trim().equals(""))
			return;

		Handler handler = new Handler(new Handler.Callback() {

			@SuppressLint("DefaultLocale")
			@Override
			public boolean handleMessage(Message msg) {
				// A reply that arrives after the screen has started closing is ignored, so the
				// views of a closing activity are never touched.
				if(isFinishing())
					return false;

				progressBar.setVisibility(View.GONE);
				viText.setVisibility(View.VISIBLE);
				
				WebserviceMess mess = (WebserviceMess) msg.obj;
				Mean res = (Mean) mess.getData();

				// Null data marks a failed translation and shows the error string in place of a
				// result.
				if(res == null){
					viText.setText(getString(StringRes.error_mess_translate));
					return false;
				}

				viText.setText(res.getMain());

				return false;
			}
		});

		// The request always goes from English to toLang. THREAD_POOL_EXECUTOR lets it run
		// alongside other AsyncTasks instead of waiting behind them in a queue.
		TranslateEntry entry = new TranslateEntry();
		entry.setFrom("en");
		entry.setWord(text);
		entry.setTo(toLang);

		WebserviceMess mess = new WebserviceMess();
		mess.setData(entry);
		mess.setMessId(7);
		new WebserviceTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@SuppressLint("NewApi")
	final void copySentence(){
		// ClipData and this ClipboardManager need API 11, so older devices copy nothing.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			try {
				ClipboardManager clipboard;
				clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = android.content.ClipData.newPlainText("Message copy", sentence);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(this, StringRes.mess_copy, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				AppLog.logDebug("Error", e.toString());
			}
		}
	}
}
