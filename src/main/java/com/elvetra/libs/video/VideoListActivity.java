/*
 * Lists the videos of one category, passed in as the "entry" extra, and opens the tapped video in
 * VideoPlayActivity. onCreate finishes at once without that extra. Otherwise it colours the
 * header, titles the screen with the category name and requests that category's videos, and
 * handler binds the result to the list. Each resume refreshes the rows and may show an
 * interstitial ad, and closing the screen plays a zoom transition.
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

import com.elvetra.libs.AnimRes;
import com.elvetra.libs.ColorRes;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.adapter.VideoAdapter;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.net.WebserviceTask;

import java.util.ArrayList;

public class VideoListActivity extends Activity {

	VideoCategoryEntry category;
	View progressBar;
	ListView listView;
	VideoAdapter adapter;
	ArrayList<VideoEntry> videos;
	
	/**
	 * Handles the result like the category screen does. A late result after finishing is dropped
	 * and a non-empty list is bound with a fade-in. The closing dialog appears only when the list
	 * is empty and the device is offline.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@SuppressLint({"InlinedApi", "NewApi"})
		@Override
		public boolean handleMessage(Message message) {
			if(isFinishing())
				return false;
			progressBar.setVisibility(View.GONE);
			WebserviceMess obj = (WebserviceMess) message.obj;
			videos = (ArrayList<VideoEntry>) obj.getData();
			if(videos != null && videos.size() > 0){
				adapter = new VideoAdapter(VideoListActivity.this, videos);
				listView.setAdapter(adapter);
				
				AdUtils.fadeView(listView, 0, 1, 400);
			}else{
				if(! AdUtils.isNetworkAvailable(VideoListActivity.this)){
					showNoNetworkDialog();
				}
			}
			return false;
		}
	});
	
	/**
	 * OK dismisses the dialog and calls finish, so this class's zoom transition plays as well.
	 */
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
		setContentView(LayoutRes.activity_video_list);
		//set top bar color
		int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
		if(color == -1)
			color = getResources().getColor(ColorRes.video_header);
		
		View viewHeader = findViewById(IdRes.header);
		viewHeader.setBackgroundColor(color);
		
		category = (VideoCategoryEntry) getIntent().getSerializableExtra("entry");
		// Without a category there is nothing to request, so the screen closes before the title,
		// progress bar and list are set up.
		if(category == null){
			finish();
			return;
		}
		
		AdUtils.setStatusBarColor(this, color);
		TextView txtTitle = (TextView) findViewById(IdRes.txtTitle);
		txtTitle.setText(category.getName());
		progressBar = findViewById(IdRes.progressBar);
		View btnBack = findViewById(IdRes.imgBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// loadVideos reads category, so it has to run after the null check above.
		loadVideos();
		
		listView = (ListView) findViewById(IdRes.listview);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps made before videos arrives or outside its range.
				if(videos == null || position < 0 || position > videos.size() - 1)
					return;
				Intent intent = new Intent(VideoListActivity.this, VideoPlayActivity.class);
				//header bar color
				int color = getResources().getColor(ColorRes.video_header);
				intent.putExtra("PUT_DATA_COLOR_HEADER", color);
				//put data
				intent.putExtra("entry", videos.get(position));
				
				startActivity(intent);
			}
		});
		
		AdLoader.loadBanner(this, (ViewGroup)findViewById(IdRes.lnAdmob));
	}
	
	@Override
	protected void onResume() {
		// adapter stays null until the first non-empty result, so nothing is refreshed before
		// then.
		if(adapter != null)
			adapter.notifyDataSetChanged();
		super.onResume();
		// The interstitial needs both preference checks to pass: nothing purchased, and
		// shouldShowElvetraAd true. It is requested after super.onResume, with the application
		// context.
		if (!AppPrefs.isPurchased(this)
				&& AppPrefs.shouldShowElvetraAd(this)) {
			AdLoader.showInterstitial(getApplicationContext());
		}
	}
	
	protected void loadVideos() {
		WebserviceMess message = new WebserviceMess();
		// Request id 5 carries the category id as its payload.
		message.setMessId(5);
		message.setData(category.getId());
		WebserviceTask task = new WebserviceTask(this, handler, message);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Swaps the closing animation for zoom_in/zoom_out whenever finish runs, whether from the
		// header back button or from the dialog.
		overridePendingTransition(AnimRes.zoom_in, AnimRes.zoom_out);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the same zoom transition after the default back handling.
		overridePendingTransition(AnimRes.zoom_in, AnimRes.zoom_out);
	}
}
