/*
 * Feeds a ViewPager with one WordReviewItem page per EntryProWord, building each page on demand
 * and removing it when the pager drops it. Each adapter creates one TextToSpeechHelper, and every
 * page shares it for audio playback. release shuts that helper down and should be called once the
 * pager is no longer used.
 */
package com.elvetra.libs.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elvetra.libs.common.TextToSpeechHelper;
import com.elvetra.libs.entry.EntryProWord;

import java.util.ArrayList;

public class ProWordPagerAdapter extends PagerAdapter {
	final Activity activity;
	private final ArrayList<EntryProWord> entries;
	TextToSpeechHelper player;

	public ProWordPagerAdapter(Activity a, ArrayList<EntryProWord> entries) {
		this.activity = a;
		this.entries = entries;
		player = new TextToSpeechHelper(this.activity);
	}

	public void release() {
		player.shutdown();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WordReviewItem view = new WordReviewItem(this, activity);
		final EntryProWord entry = entries.get(position);
		view.bindEntry(entry);
		container.addView(view);
		view.setTag(position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		if (view instanceof WordReviewItem) {
			((WordReviewItem)view).release();
		}
	}

	/**
	 * Pages are keyed by the view itself, because instantiateItem returns the page, so this test
	 * is a plain identity check.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
