/*
 * Supplies a list widget with one AdItemView row per AdEntry from a list owned by the caller, and
 * reuses rows by rebinding them to the entry at the requested position. The row count follows the
 * list size and is zero for a null list.
 */
package com.elvetra.libs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.view.AdItemView;

import java.util.ArrayList;

public class AdEntryAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<AdEntry> entries;

	public AdEntryAdapter(Activity a, ArrayList<AdEntry> entries) {
		activity = a;
		this.entries = entries;
	}

	/**
	 * When there are rows, position 0 is always reported as disabled, and so is size()+1, which
	 * lies one past the last row; every other row uses the BaseAdapter default.
	 */
	@Override
	public boolean isEnabled(int position) {

		if (getCount() == 0) {
			return false;
		} else {
			if (position == 0 || position == entries.size() + 1) {
				return false;
			} else {
				return super.isEnabled(position);
			}
		}
	}

	public int getCount() {
		if (null == this.entries) {
			return 0;
		}
		return this.entries.size();
	}

	/**
	 * Returns the position itself as an Integer, not the AdEntry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		AdEntry entry = this.entries.get(position);
		if (null == convertView) {
			AdItemView itemView = new AdItemView(activity, entry);
			vi = itemView;
		} else {
			AdItemView itemView = (AdItemView) vi;
			itemView.bind(entry);
		}
		return vi;
	}

}
