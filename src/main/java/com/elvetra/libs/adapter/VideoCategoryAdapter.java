/*
 * Lists VideoCategoryEntry rows by reusing the video row layout to show a number, name, video
 * count and optional description. The image and download views from that layout are hidden on
 * every bind, so category rows have no icon or action button. Rows are inflated only when no view
 * is offered for reuse. Every field is reset on each call, so a reused row carries nothing over.
 */
package com.elvetra.libs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.entry.VideoCategoryEntry;

import java.util.ArrayList;

public class VideoCategoryAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<VideoCategoryEntry> entries;
	/**
	 * This inflater belongs to each instance and comes from its own activity.
	 */
	private LayoutInflater inflater = null;

	public VideoCategoryAdapter(Activity a,
			ArrayList<VideoCategoryEntry> entries) {
		activity = a;
		this.entries = entries;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * With an empty or null list every position is disabled; otherwise the BaseAdapter default
	 * applies.
	 */
	@Override
	public boolean isEnabled(int position) {

		if (getCount() == 0) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	public int getCount() {
		if (null == this.entries) {
			return 0;
		}
		return this.entries.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		VideoCategoryEntry entry = this.entries.get(position);
		if (convertView == null) {
			vi = inflater.inflate(LayoutRes.video_list_item, null);
		}
		TextView name = (TextView) vi.findViewById(IdRes.name);
		TextView txt_size = (TextView) vi.findViewById(IdRes.txt_size);
		TextView des = (TextView) vi.findViewById(IdRes.des);
		TextView txt_no = (TextView) vi.findViewById(IdRes.txt_no);
		txt_no.setText("" + (position + 1));
		name.setText(entry.getName());
		// The size field shows the count; for example, a total of 12 gives "12 Videos".
		txt_size.setText(entry.getTotal_video() + " Videos");
		// An empty or null description hides the field entirely.
		if (entry.getDescription() != null
				&& !entry.getDescription().equals("")) {
			des.setText(entry.getDescription());
			des.setVisibility(View.VISIBLE);
		} else {
			des.setVisibility(View.GONE);
		}

		View imgView = vi.findViewById(IdRes.img_download);
		imgView.setVisibility(View.GONE);
		imgView = vi.findViewById(IdRes.img);
		imgView.setVisibility(View.GONE);
		return vi;
	}
}
