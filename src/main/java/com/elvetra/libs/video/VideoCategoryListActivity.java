/*
 * Shows a list of video categories fetched in the background and opens the videos of a tapped
 * category. onCreate colours the header and status bar, starts the fetch and wires up the list and
 * the back button. The result comes back through handler, which fills categories and adapter, the
 * two fields the click listener and onResume read. A tap passes the chosen entry and a header
 * colour on to VideoListActivity.
 */
package com.elvetra.libs.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.ColorRes;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.adapter.VideoCategoryAdapter;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.net.WebserviceTask;

import java.util.ArrayList;

public class VideoCategoryListActivity extends Activity {

	View progressBar;
	ListView listView;
	VideoCategoryAdapter adapter;
	ArrayList<VideoCategoryEntry> categories;
	
	/**
	 * Reads the result list from the WebserviceMess in message.obj. It binds a non-empty list with
	 * a fade-in; a null or empty list while offline brings up the closing dialog. Returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@SuppressLint({"InlinedApi", "NewApi"})
		@Override
		public boolean handleMessage(Message message) {
			// A result that arrives after finishing has begun is dropped, so no views or dialogs
			// are touched.
			if(isFinishing())
				return false;
			progressBar.setVisibility(View.GONE);
			WebserviceMess obj = (WebserviceMess) message.obj;
			categories = (ArrayList<VideoCategoryEntry>) obj.getData();
			// A null or empty list while the network is up binds nothing and shows no dialog,
			// leaving the list empty.
			if(categories != null && categories.size() > 0){
				adapter = new VideoCategoryAdapter(VideoCategoryListActivity.this, categories);
				listView.setAdapter(adapter);
				AdUtils.fadeView(listView, 0, 1, 400);
			}else{
				if(! AdUtils.isNetworkAvailable(VideoCategoryListActivity.this)){
					showNoNetworkDialog();
				}
			}
			return false;
		}
	});
	
	@SuppressLint("NewApi")
	final void showNoNetworkDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringRes.app_name);
		builder.setMessage(StringRes.error_no_network);
		
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.show();
	}
	
	@SuppressLint({"InlinedApi", "NewApi"}) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.activity_video_category_list);
		//set top bar color
		int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
		// The caller may pass a header colour; -1 marks it as absent and falls back to
		// video_header.
		if(color == -1)
			color = getResources().getColor(ColorRes.video_header);
		
		View viewHeader = findViewById(IdRes.header);
		viewHeader.setBackgroundColor(color);
		AdUtils.setStatusBarColor(this, color);
		TextView txtTitle = (TextView) findViewById(IdRes.txtTitle);
		txtTitle.setText(StringRes.menu_video);
		progressBar = findViewById(IdRes.progressBar);
		View btnBack = findViewById(IdRes.imgBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The request runs on the thread pool and reports to handler, which hides progressBar, so
		// progressBar is looked up first.
		loadCategories();
		
		listView = (ListView) findViewById(IdRes.listview);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps made before categories arrives or outside its range.
				if(categories == null || position < 0 || position > categories.size() - 1)
					return;
				Intent intent = new Intent(VideoCategoryListActivity.this, VideoListActivity.class);
				//header bar color
				int color = getResources().getColor(ColorRes.video_header);
				intent.putExtra("PUT_DATA_COLOR_HEADER", color);
				//put data
				intent.putExtra("entry", categories.get(position));
				startActivity(intent);
			}
		});
		//admob
		AdLoader.loadBanner(this, (ViewGroup)findViewById(IdRes.lnAdmob));
	}
	
	@Override
	protected void onResume() {
		// adapter stays null until the first non-empty result, so there is nothing to refresh
		// before then.
		if(adapter != null)
			adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	@SuppressLint("NewApi")
	protected void loadCategories() {
		WebserviceMess message = new WebserviceMess();
		// Only the message id is set; no payload is attached.
		message.setMessId(4);
		WebserviceTask task = new WebserviceTask(this, handler, message);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
}
