/*
 * Builds a reference menu screen. It records an app open, tints the status bar and the header with
 * the thamkhao_header color, sets the title, and wires each menu row to start another activity.
 * The grammar and idiom rows start their activities with no extras. The experience row passes a
 * "title" extra. Both HTML rows start HtmlActivity with a "title" and a "path" that points at a
 * page bundled in the app's assets. The back image finishes the activity.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.net.AppPrefs;

public class ThamKhaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tham_khao);

		// This runs on each onCreate, so any recreation of the activity also counts as an open.
		AppPrefs.incrementOpenCount(this);

		// UI theme
		AdUtils.setStatusBarColor(this, getResources().getColor(R.color.thamkhao_header));
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The header uses the same color resource as the status bar above, so the two match.
		findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.thamkhao_header));
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.tham_khao);
		
		findViewById(R.id.lnGrammar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThamKhaoActivity.this, GrammarActivity.class);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.lnExperience).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThamKhaoActivity.this, KinhNghiemActivity.class);
				intent.putExtra("title", getString(R.string.kinh_nghiem));
				startActivity(intent);
			}
		});
		
		findViewById(R.id.lnViettat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThamKhaoActivity.this, HtmlActivity.class);
				intent.putExtra("title", getString(R.string.viet_tat));
				intent.putExtra("path", "file:///android_asset/html/shotword.html");
				startActivity(intent);
			}
		});
		
		findViewById(R.id.lnTho).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThamKhaoActivity.this, HtmlActivity.class);
				intent.putExtra("title", getString(R.string.tho));
				// The path follows the same asset pattern as the abbreviations row, pointing at
				// assets/html/tho.html.
				intent.putExtra("path", "file:///android_asset/html/tho.html");
				startActivity(intent);
			}
		});
		
		findViewById(R.id.lnThanhngu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThamKhaoActivity.this, IdiomsActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Because super is not called, the framework's saving of view state is skipped, so views do
	 * not restore their contents when the activity is recreated.
	 */
	@Override
	@SuppressLint("MissingSuperCall")
	protected void onSaveInstanceState(Bundle outState) {
	}
	
}
