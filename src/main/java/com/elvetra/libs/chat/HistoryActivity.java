/*
 * Lists stored chat history. onCreate wires up the header and the remove toggle; loadHistory then
 * reads ChatHistoryDb on a worker thread and sends an empty message to a Handler made on the main
 * thread, which builds the HistoryAdapter and hides the progress bar. Tapping an entry opens
 * HistoryDetailActivity with that entry's id.
 */
package com.elvetra.libs.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.chatstore.ChatHistoryDb;
import com.elvetra.libs.common.AdUtils;

import java.util.ArrayList;

public class HistoryActivity extends Activity {
	ListView historyList;
	ImageView removeButton;
	Handler handler;
	ArrayList<ChatHistoryItem> historyItems;
	View progressBar;
	HistoryAdapter adapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 11) {
			// The window feature must be requested before setContentView; the action bar is then
			// hidden because the layout provides its own header.
			this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			if (this.getActionBar()!=null) this.getActionBar().hide();
		}
		this.setContentView(LayoutRes.activity_history);
		AdUtils.applyStatusBarColor(this);

		this.findViewById(IdRes.img_back_header)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		TextView title = (TextView) this.findViewById(IdRes.tv_title_header);
		title.setText(StringRes.chat_history_title);

		historyList = (ListView) this.findViewById(IdRes.list_history);
		historyList.setEmptyView(findViewById(IdRes.tv_empty));
		removeButton = (ImageView) this.findViewById(IdRes.im_remove);
		progressBar = this.findViewById(IdRes.pb);

		removeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// adapter stays null until the background load ends, so taps before then do
				// nothing.
				if (adapter != null) {
					if (adapter.isRemovable()) {
						adapter.exitRemoveMode();
					} else {
						adapter.enterRemoveMode();
					}
				}
			}
		});

		loadHistory();
	}

	private void loadHistory() {
		// Created on the main thread inside onCreate, so handleMessage runs on the UI thread; it
		// must be assigned before the worker thread starts, because that thread posts to it.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// If the activity is already finishing when loading ends, the list is not built.
				if (isFinishing())
					return false;
				// The remove button is shown only when there are items; a null or empty list
				// leaves it unchanged, and the empty view set in onCreate is shown.
				if (historyItems != null && historyItems.size() > 0) {
					removeButton.setVisibility(View.VISIBLE);
				}
				adapter = new HistoryAdapter(HistoryActivity.this,
						historyItems);
				historyList.setAdapter(adapter);
				historyList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								ChatHistoryItem item = ((HistoryAdapter) historyList
										.getAdapter()).getEntry(position);
								Intent intent = new Intent(
										HistoryActivity.this,
										HistoryDetailActivity.class);
								intent.putExtra("id", item.getId());
								startActivity(intent);
							}
						});

				progressBar.setVisibility(View.GONE);
				return false;
			}
		});

		// load the history off the UI thread, then fill the list via the handler
		new Thread(new Runnable() {

			@Override
			public void run() {
				ChatHistoryDb history = new ChatHistoryDb(HistoryActivity.this);
				// Written on the worker thread and read only in the handler, after this message is
				// sent.
				historyItems = history.getHistoryList();
				handler.sendEmptyMessage(0);

			}
		}).start();
	}
}
