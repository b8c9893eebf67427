/*
 * Shows a small dictionary popup that translates a word given in the launching intent from "en"
 * into the language in EXTRA_TO, and lets the user search further words. A lookup goes through up
 * to three sources in order: the main WebTranslator, then the secondary one when the main returns
 * an empty result, then a WebserviceTask when the secondary is empty too. Every source delivers
 * through a Handler callback that stores the outcome in mean and calls showMean, which hides the
 * progress view and shows the main meaning or an error. The search box swaps the title and buttons
 * for an input field and restarts the chain for the entered word. A static helper also shows a
 * language picker that stores the choice in AppPrefs.
 */
package com.elvetra.libs.translate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.TextToSpeechHelper;
import com.elvetra.libs.entry.Mean;
import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.ResourceIds;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.net.WebserviceTask;

public class PopupDictionaryActivity extends Activity {
	/**
	 * Created in onCreate and shut down in onDestroy.
	 */
	TextToSpeechHelper commonHelper;

	TextView transliterationView;
	TextView mainMeanView;
	TextView exampleTitleView;
	LinearLayout wordMeanLayout;
	View progressView;

	LinearLayout meanListLayout;
	View soundButton;

	ImageView searchButton;
	ImageView clearButton;
	FrameLayout searchFrame;
	EditText searchEditText;

	/**
	 * The word being shown; the speak button and every lookup read it, so after a new search they
	 * use the new word.
	 */
	String searchWord = "";
	String targetLanguage = "";

	/**
	 * Replaced by each successful lookup callback before showMean reads it.
	 */
	Mean mean = new Mean();

	/**
	 * Kept so a new lookup or onDestroy can destroy the previous translator.
	 */
	WebTranslator mainTranslator;

	WebTranslator secondaryTranslator;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Volume keys then adjust the media stream while this popup is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		commonHelper = new TextToSpeechHelper(this);
		setContentView(LayoutRes.activity_popup_dictionary);
		exampleTitleView = (TextView) findViewById(IdRes.txt_example_title);
		transliterationView = (TextView) findViewById(IdRes.translit);
		transliterationView.setVisibility(View.GONE);
		mainMeanView = (TextView) findViewById(IdRes.main_mean);
		meanListLayout = (LinearLayout) findViewById(IdRes.mean_list);
		wordMeanLayout = (LinearLayout) findViewById(IdRes.ln_mean_word);
		
		soundButton = findViewById(IdRes.btnSound);
		searchButton = (ImageView) findViewById(IdRes.btn_search);
		clearButton = (ImageView) findViewById(IdRes.btn_clear);
		searchFrame = (FrameLayout) findViewById(IdRes.fr_search);
		searchEditText = (EditText) findViewById(IdRes.edit_text_search);
		progressView = findViewById(IdRes.progressTransWord);
		AdUtils.applyTypeface(this, "fonts/arial.ttf", findViewById(IdRes.popup_dictionary));
		setFinishOnTouchOutside(true);
		searchWord = getIntent().getStringExtra("EXTRA_WORD");
		if (searchWord == null)
			searchWord = "";
		searchWord = searchWord.trim();
		targetLanguage = getIntent().getStringExtra("EXTRA_TO");
		// Without a target language the activity finishes before any listener is attached or
		// lookup started.
		if (targetLanguage == null) {
			finish();
			return;
		}
		exampleTitleView.setText(searchWord);

		findViewById(IdRes.btnOk).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		soundButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonHelper.speak(PopupDictionaryActivity.this, searchWord);
			}
		});

		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSearchMode();
				searchEditText.requestFocus();
				AdUtils.showKeyboard(PopupDictionaryActivity.this, searchEditText);
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});

		searchEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Perform action on key press
					searchWord = searchEditText.getText().toString().trim();
					if (!searchWord.equals("")) {
						// Old results are cleared and the progress view shown before the new
						// lookup starts.
						resetResultViews();
						exampleTitleView.setText(searchWord);
						showResultMode();
						startSearch(targetLanguage);
						AdUtils.hideKeyboard(getApplicationContext(), searchEditText);
					}
					return true;
				}
				return false;
			}
		});

		wordMeanLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the result area leaves search mode; returning false lets the touch
				// continue to other handlers.
				showResultMode();
				AdUtils.hideKeyboard(getApplicationContext(), searchEditText);
				return false;
			}
		});

		startSearch(targetLanguage);
	}

	/**
	 * Search mode and result mode toggle the same four views in opposite directions.
	 */
	final void showSearchMode() {
		searchFrame.setVisibility(View.VISIBLE);
		soundButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		exampleTitleView.setVisibility(View.GONE);
	}

	final void showResultMode() {
		searchFrame.setVisibility(View.GONE);
		soundButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		exampleTitleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves search mode; only a second press closes the popup.
		if (searchFrame.getVisibility() == View.VISIBLE) {
			showResultMode();
		} else {
			super.onBackPressed();
		}
	}

	protected void resetResultViews() {
		meanListLayout.removeAllViews();
		mainMeanView.setText("");
		transliterationView.setText("");
		mainMeanView.setVisibility(View.GONE);
		transliterationView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Receives the web service result; startSearch replaces it for each lookup, so
	 * requestWebTranslation must not run before startSearch.
	 */
	private Handler handler;

	@SuppressLint("NewApi")
	private void startSearch(String to) {
		// An empty word hides the progress view and clicks the search button, opening search mode
		// with the keyboard instead of looking anything up.
		if (searchWord == null || searchWord.trim().equals("")) {
			progressView.setVisibility(View.GONE);
			searchButton.performClick();
			return;
		}

		// This callback expects msg.obj to be a WebserviceMess whose data is a Mean.
		handler = new Handler(new Callback() {

			@Override
			@SuppressLint("DefaultLocale")
			public boolean handleMessage(Message msg) {
				if (isFinishing())
					return false;
				WebserviceMess resultMess = (WebserviceMess) msg.obj;
				mean = (Mean) resultMess.getData();
				showMean();
				return false;
			}
		});
		// The source language is always "en".
		requestTranslation(searchWord, "en", to);
	}

	void requestTranslation(String searchWord, String from, String to) {
		runMainTranslation(new TranslateEntry(searchWord, from, to));
	}

	void requestWebTranslation(TranslateEntry gEntry) {
		WebserviceMess message = new WebserviceMess();
		message.setData(gEntry);
		message.setMessId(7);
		WebserviceTask task = new WebserviceTask(this, handler, message);
		// The task runs on the shared thread pool rather than the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	private void runMainTranslation(TranslateEntry gEntry) {
		// Any previous main translator is destroyed before it is replaced.
		if (mainTranslator != null)
			mainTranslator.destroy();
		mainTranslator = new WebTranslator(this, new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Messages with what equal to 2, null objects and anything arriving while
				// finishing are ignored.
				if (msg.what == 2 || isFinishing() || msg.obj == null) {
					return false;
				}
				
				TranslateEntry result = (TranslateEntry) msg.obj;
				// An empty main result passes the returned entry on to the secondary translator.
				if (result.getResult().equals("")) {
					//run translation from secondary
					runSecondaryTranslation(result);
				} else {
					mean = new Mean();
					mean.setMeanMain(result.getResult());
					showMean();
				}
				return false;
			}
		}), 2);
		mainTranslator.translate(gEntry, false);
	}

	final void runSecondaryTranslation(TranslateEntry gEntry) {
		if (secondaryTranslator != null)
			secondaryTranslator.destroy();
		secondaryTranslator = new WebTranslator(this, new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 2 || isFinishing() || msg.obj == null) {
					return false;
				}
				TranslateEntry result = (TranslateEntry) msg.obj;
				// An empty secondary result passes the entry on to the web service, the last
				// source in the chain.
				if (result.getResult().equals("")) {
					//fall back to the web service
					requestWebTranslation(result);
				} else {
					mean = new Mean();
					mean.setMeanMain(result.getResult());
					showMean();
				}
				return false;
			}
		}), 1);
		secondaryTranslator.translate(gEntry, false);
	}

	@SuppressLint({ "DefaultLocale", "ResourceAsColor" })
	final void showMean() {
		progressView.setVisibility(View.GONE);
		// A null mean, a null main text or an empty one all show the translate error.
		if (mean == null || mean.getMain() == null || mean.getMain().equals("")) {
			showTranslateError();
			return;
		}

		// main
		String main = mean.getMain();
		if (!main.equals("")) {
			mainMeanView.setVisibility(View.VISIBLE);
			mainMeanView.setText(main);
		} else {
			mainMeanView.setVisibility(View.GONE);
		}
	}

	private void showTranslateError() {
		findViewById(IdRes.main_mean).setVisibility(View.VISIBLE);
		((TextView) findViewById(IdRes.main_mean)).setText(StringRes.error_mess_translate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		commonHelper.shutdown();
		if (secondaryTranslator != null) {
			secondaryTranslator.destroy();
			secondaryTranslator = null;
		}
		if (mainTranslator != null) {
			mainTranslator.destroy();
			mainTranslator = null;
		}
	}

	/**
	 * Builds a single-choice list from the LanguageCodes array, where each item holds a display
	 * name and a code separated by a comma, e.g. "English, en" shows English and stores en; an
	 * item without a comma throws.
	 */
	public static void showLanguageDialog(final Context context, final OnClickListener listener, boolean cancelable, boolean isInit) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringRes.choose_language);
		builder.setCancelable(cancelable);
		String[] codedata = context.getResources().getStringArray(ResourceIds.LanguageCodes);
		final String[] dialogData = new String[codedata.length];
		final String[] dialogCode = new String[codedata.length];
		int checkedOption = -1;
		String languageCode = AppPrefs.getCodeLanguage(context);
		for (int i = 0; i < codedata.length; i++) {
			String[] chars = codedata[i].split(",");
			dialogData[i] = chars[0].trim();
			dialogCode[i] = chars[1].trim();
			// The item whose code matches the saved code is preselected, but only when isInit is
			// true.
			if (languageCode.equals(dialogCode[i])) {
				checkedOption = i;
			}
		}
		if (!isInit)
			checkedOption = -1;
		builder.setSingleChoiceItems(dialogData, checkedOption, new DialogInterface.OnClickListener() {
			@SuppressLint("DefaultLocale")
			public void onClick(DialogInterface dialog, int which) {
				// A pick shows a toast, saves both code and name, calls the listener with a null
				// view and closes the dialog.
				Toast.makeText(context, context.getResources().getString(StringRes.choose_language_toast) + " " + dialogData[which], Toast.LENGTH_SHORT).show();
				AppPrefs.setCodeLanguage(context, dialogCode[which]);
				AppPrefs.setLanguage(context, dialogData[which]);
				if (listener != null)
					listener.onClick(null);
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
