/*
 * Shows a dialog-style screen that breaks the "sentence" extra into distinct words and lists them
 * two per row as TranslateItemView entries, each of which can be tapped for a lookup. The
 * "isAllowCopy" extra decides whether the copy button and its divider appear. Close and copy both
 * set result code 2 before finishing.
 */
package com.elvetra.libs.translate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AppLog;

import java.util.ArrayList;

public class TranslateActivity extends Activity{
	
	String sentence;
	boolean allowCopy = false;
	
	String[] punctuation = {"`", "+", "=", "\\", "/", "~", "!", "@", "#", "$", "%"
			, "^", "&", "*", "<", ">", "\"", "(", ")", "[", "]", ",", ".", ":", ";", "?"};
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.translate_list);
		setFinishOnTouchOutside(true);

		Intent intent = getIntent();
		allowCopy = intent.getBooleanExtra("isAllowCopy", false);
		// With copying off, both the copy button and the divider next to it are hidden.
		if(!allowCopy){
			findViewById(IdRes.btnCopy).setVisibility(View.GONE);
			findViewById(IdRes.line_vertical).setVisibility(View.GONE);
		}
		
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
				setResult(2);
				copySentence();
				finish();
			}
		});

		sentence = getIntent().getStringExtra("sentence");
		// A missing or empty sentence closes the screen before any row is built.
		if(sentence == null || sentence.equals("")){
			finish();
			return;
		}

		ArrayList<String> words = splitWords(sentence);

		ViewGroup container = (ViewGroup) findViewById(IdRes.container);

		// Words are paired by index, so five words give rows (0,1), (2,3) and (4,""), and setWords
		// hides the blank second cell of the last row.
		for (int i = 0; i < words.size(); i+=2) {
			TranslateItemView itemView = new TranslateItemView(this);
			if(i+1 < words.size())
				itemView.setWords(words.get(i), words.get(i+1));
			else
				itemView.setWords(words.get(i), "");
			container.addView(itemView);
		}
		container.requestLayout();
	}
	
	@SuppressWarnings("deprecation")
	final void copySentence(){
		// A failure in the clipboard or the toast is only logged, and the screen still closes.
		try {
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("Message copy", sentence));
			Toast.makeText(this, StringRes.mess_copy, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			AppLog.logDebug("Error", e.toString());
		} 
	}
	
	/**
	 * Each listed punctuation mark becomes a space, and the text is then split on single spaces.
	 * Empty pieces left by runs of spaces are dropped, and so are case-sensitive repeats after
	 * trimming. For "Hi, hi. Hi!" the pieces are "Hi", "", "hi", "", "Hi", and the result is
	 * ["Hi", "hi"].
	 */
	private ArrayList<String> splitWords(String sentence){
		ArrayList<String> res = new ArrayList<String>();
		for (String s : punctuation) {
			sentence = sentence.replace(s, " ");
		}

		String[] list = sentence.split(" ");
		for (int i = 0; i < list.length; i++) {
			if(!list[i].trim().equals("") && !res.contains(list[i].trim()))
				res.add(list[i].trim());
		}
		return res;
	}
}
