/*
 * Shows WordEntryPractice items as WordItemView rows from the adapter's own list. That list is
 * filled by copying the caller's list at construction and again in replaceItems. getItem returns
 * the entry itself, and null for positions outside the list.
 */
package com.elvetra.libs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.view.WordItemView;

import java.util.ArrayList;
import java.util.List;

public class WordPracticeAdapter extends BaseAdapter {

	List<WordEntryPractice> items = new ArrayList<WordEntryPractice>();
	Context context;
	boolean pending = false;

	public WordPracticeAdapter(Context context, List<WordEntryPractice> list) {
		this.context = context;
		this.items.addAll(list);
	}

	@Override
	public boolean isEnabled(int position) {

		if (getCount() == 0) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	/**
	 * Replaces the contents in place. This method does not call notifyDataSetChanged, so the
	 * caller must call it for the list to redraw.
	 */
	public void replaceItems(List<WordEntryPractice> list) {
		this.items.clear();
		this.items.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		WordEntryPractice entry = items.get(position);
		WordItemView itemView;
		if (convertView == null) {
			itemView = new WordItemView(context, entry);
			v = itemView;
		} else {
			itemView = (WordItemView) v;
		}
		// bind runs for new and reused rows alike, so each row shows the entry at its current
		// position.
		itemView.bind(entry);
		return v;
	}

	@Override
	public int getCount() {
		if (items == null)
			items = new ArrayList<WordEntryPractice>();
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position <= items.size() - 1) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
