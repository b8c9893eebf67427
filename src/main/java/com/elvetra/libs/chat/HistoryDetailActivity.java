/*
 * Shows the messages of one stored conversation, whose id comes from the intent extra "id", or -1
 * when the extra is missing. onCreate builds the views and the UI Handler, then calls loadHistory.
 * That method reads the messages from ChatHistoryDb on a new thread, stores them in the history
 * field and signals the Handler, which installs a MessageAdapter and hides the progress bar on the
 * main thread. Tapping a message opens TranslateActivityV2 with the message text and copying
 * allowed.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.chatstore.ChatHistoryDb;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.translate.TranslateActivityV2;

import java.util.ArrayList;

public class HistoryDetailActivity extends Activity {

	ListView listView;
	Handler uiHandler;
	View progressBar;
	ArrayList<ChatMessage> history;
	int conversationId;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if(Build.VERSION.SDK_INT >= 11)
		{
			// requestFeature has to run before setContentView, so the action bar setup comes
			// first.
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			if(getActionBar() != null)
				getActionBar().hide();
		}
		setContentView(LayoutRes.activity_history_detail);

		AdUtils.applyStatusBarColor(this);

		findViewById(IdRes.img_back_header).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		conversationId = getIntent().getIntExtra("id", -1);

		listView = (ListView) findViewById(IdRes.list_view_messages);
		listView.setEmptyView(findViewById(IdRes.tv_empty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clicks can only happen once the Handler has set the adapter, so history is
				// already loaded here.
				ChatMessage message = history.get(position);
				if(message == null)
					return;

				/* Start translation activity*/

				Intent intent = new Intent(HistoryDetailActivity.this, TranslateActivityV2.class);
				intent.putExtra("isAllowCopy", true);
				intent.putExtra("sentence", message.getContent());
				startActivity(intent);
			}
		});
		((TextView) findViewById(IdRes.tv_title_header)).setText(StringRes.conversation_history_title);
		progressBar = findViewById(IdRes.pb);
		// Created in onCreate on the main thread, so its callback runs there; it must exist before
		// loadHistory starts, because the worker thread posts to it.
		uiHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Skips the update when the activity is closing, since the load may finish after
				// the user has left.
				if(isFinishing())
					return false;

				/* Update UI*/

				listView.setAdapter(new MessageAdapter(HistoryDetailActivity.this, history));
				progressBar.setVisibility(View.GONE);
				return false;
			}
		});
		loadHistory();
	}

	private void loadHistory()
	{
		new Thread(new Runnable() {

			@Override
			public void run() {

				ChatHistoryDb chatDb = new ChatHistoryDb(HistoryDetailActivity.this);
				history = chatDb.getHistoryDetail(conversationId);
				uiHandler.sendEmptyMessage(0);
				return;
			}
		}).start();
	}

}
