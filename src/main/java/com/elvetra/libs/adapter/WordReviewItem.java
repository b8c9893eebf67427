/*
 * A single review card page for an EntryProWord, showing the word, meaning, pronunciation and an
 * optional note, with buttons to reveal, open settings, mark a favorite and play sound. It gets
 * its activity and shared speech player from the ProWordPagerAdapter that creates it. bindEntry
 * must run before the favorite or sound buttons are used, since both handlers read the bound
 * entry. Display rules come from AppPrefs at bind time: flash card mode hides the details behind a
 * reveal button, and notes appear only when enabled and non-empty.
 */
package com.elvetra.libs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.SettingReviewActivity;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.net.AppPrefs;

public class WordReviewItem extends LinearLayout {
	TextView wordView;
	TextView meanView;
	TextView proView;

	View noteLine;
	TextView noteView;

	ImageView favoriteButton;
	View soundButton;

	View root;
	EntryProWord entry;
	final ProWordPagerAdapter adapter;

	public WordReviewItem(final ProWordPagerAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;

		// Inflating with this view as the parent attaches the layout to this LinearLayout, so root
		// is this view itself and all lookups go through it.
		root = inflate(this.adapter.activity, LayoutRes.review_item_app, this);

		wordView = (TextView) root.findViewById(IdRes.tv_word);
		meanView = (TextView) root.findViewById(IdRes.tv_mean);
		proView = (TextView) root.findViewById(IdRes.tv_pro);

		noteLine = root.findViewById(IdRes.line_note);
		// The note row starts hidden; updateNote decides its visibility on each bind.
		noteLine.setVisibility(View.GONE);
		noteView = (TextView) root.findViewById(IdRes.tv_note);
		noteView.setVisibility(View.GONE);

		View btn_view = root.findViewById(IdRes.btn_review_view);
		btn_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reveal swaps the cover for the details; nothing here hides them again until the
				// next bind.
				root.findViewById(IdRes.frm_view).setVisibility(View.GONE);
				root.findViewById(IdRes.ln_detail).setVisibility(View.VISIBLE);
			}
		});

		// Settings opens SettingReviewActivity. Changed preferences take effect only on pages
		// bound afterwards, since they are read only in bindEntry.
		root.findViewById(IdRes.btn_review_setting).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(adapter.activity,
								SettingReviewActivity.class);
						adapter.activity.startActivity(intent);
					}
				});

		favoriteButton = (ImageView) root.findViewById(IdRes.img_favorite);
		favoriteButton.setVisibility(View.VISIBLE);
		favoriteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles the flag on the bound entry, then sets the star and shows a toast that
				// matches the new state.
				entry.setFavorite(!entry.isFavorite());
				if (entry.isFavorite()) {
					favoriteButton.setImageResource(DrawableIds.star_on);
					Toast.makeText(
							getContext(),
							getContext().getString(
									StringRes.favorite_notify_add),
							Toast.LENGTH_LONG).show();
				} else {
					favoriteButton.setImageResource(DrawableIds.star_off);
					Toast.makeText(
							getContext(),
							getContext().getString(
									StringRes.favorite_notify_remove),
							Toast.LENGTH_LONG).show();
				}

				// Other components learn of the change through a local "add_favorite" broadcast
				// that carries the whole entry under the "entry" extra.
				Intent intent = new Intent("add_favorite");
				intent.putExtra("entry", entry);
				LocalBroadcastManager.getInstance(
						WordReviewItem.this.adapter.activity).sendBroadcast(
						intent);
			}
		});

		View soundPanel = root.findViewById(IdRes.soundPanel);
		soundPanel.setVisibility(View.VISIBLE);

		soundButton = root.findViewById(IdRes.btnSound);
		soundButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound();
			}
		});
	}

	/**
	 * Playback goes through the adapter's shared player, so pages do not each hold a speech
	 * engine.
	 */
	public void playSound() {
		entry.playAudio(adapter.activity, adapter.player);
	}

	private void updateDetailVisibility() {
		if (AppPrefs.isReviewFlashCard(getContext())) {
			root.findViewById(IdRes.frm_view).setVisibility(View.VISIBLE);
			root.findViewById(IdRes.ln_detail).setVisibility(View.GONE);
		} else {
			root.findViewById(IdRes.frm_view).setVisibility(View.GONE);
			root.findViewById(IdRes.ln_detail).setVisibility(View.VISIBLE);
		}
	}

	public void bindEntry(EntryProWord entry) {
		// A null entry leaves the page exactly as it was, including any entry bound earlier.
		if (entry == null)
			return;
		updateDetailVisibility();
		this.entry = entry;

		if (this.entry.isFavorite()) {
			favoriteButton.setImageResource(DrawableIds.star_on);
		} else {
			favoriteButton.setImageResource(DrawableIds.star_off);
		}

		wordView.setText(this.entry.getName());
		meanView.setText(this.entry.getMean());
		proView.setText(this.entry.getPro());
		updateNote();
	}

	private void updateNote() {
		if (AppPrefs.isReviewDisplayNote(getContext())) {
			if (!entry.getNote().equals("")) {
				noteView.setText(entry.getNote());
				noteView.setVisibility(View.VISIBLE);
				noteLine.setVisibility(View.VISIBLE);
			} else {
				noteView.setVisibility(View.GONE);
				noteLine.setVisibility(View.GONE);
			}
		} else {
			noteView.setVisibility(View.GONE);
			noteLine.setVisibility(View.GONE);
		}
	}

	public EntryProWord getEntry() {
		return entry;
	}

	public void release() {

	}

	@Override
	protected void onDetachedFromWindow() {
		release();
		super.onDetachedFromWindow();
	}
}
