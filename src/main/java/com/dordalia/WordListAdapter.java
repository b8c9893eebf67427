/*
 * Feeds a ListView one SpeakItemView per EntryProWord, reusing recycled rows and coloring the row
 * at selectedIndex with the color from ColorRes.red_dark. It holds the caller's list, not a copy,
 * so changes the activity makes to the words show after notifyDataSetChanged.
 */
package com.dordalia;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetra.libs.ColorRes;
import com.elvetra.libs.entry.EntryProWord;

import java.util.ArrayList;

public class WordListAdapter extends BaseAdapter {

	private ArrayList<EntryProWord> words = new ArrayList<EntryProWord>();
	private Context context;
	private int highlightColor;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedIndex = -1;
	private boolean highlightEnabled = false;

	// constuctor data
	public WordListAdapter(Activity context, ArrayList<EntryProWord> words) {
		this.context = context;
		this.words = words;
		highlightColor = context.getResources().getColor(ColorRes.red_dark);
		if (context.getPackageName().contains("phatamtienganh")) {
			highlightEnabled = true;
		}
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	@Override
	public boolean isEnabled(int position) {
		if (getCount() == 0) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	public void clearRecordingStates() {
		if (words == null) {
			return;
		}

		for (EntryProWord word : words) {
			word.setRecording(false);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one so the count is 0.
		if (words == null) {
			words = new ArrayList<EntryProWord>();
		}

		return words.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewgroup) {
		EntryProWord word = null;
		word = words.get(pos);

		SpeakItemView cell;

		if (view == null) {
			// create data view
			cell = new SpeakItemView(context);
		} else {
			cell = (SpeakItemView) view;
		}

		cell.setData(word, pos);

		// change color for selected
		if (selectedIndex == pos) {
			cell.setSentenceColor(highlightColor);
		} else {
			// Every bind sets a color, so a recycled view does not keep the highlight it had for
			// another position.
			cell.setSentenceColor(-1);
		}

		return cell;
	}

	public void buildDisplayNames(int difficult) {
		for (EntryProWord word : words) {
			word.buildDisplayName(difficult);
		}
	}
}
