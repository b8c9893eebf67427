/*
 * Shows a numbered list of VideoEntry rows, each with a name, size text, an optional description
 * and icon, and one button that either downloads the video or deletes its stored file. Rows are
 * inflated once from video_list_item and refilled when reused. The button's action is chosen at
 * click time from entry.isFileExist(): if the file exists, a confirmation dialog deletes it;
 * otherwise VideoPlayActivity.startDownload is called.
 */
package com.elvetra.libs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.ImageLoader;
import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.video.VideoPlayActivity;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
	final Activity activity;
	private final ArrayList<VideoEntry> entries;
	/**
	 * This inflater belongs to each instance and comes from its own activity.
	 */
	private LayoutInflater inflater = null;

	public VideoAdapter(Activity a, ArrayList<VideoEntry> entries) {
		activity = a;
		this.entries = entries;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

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

	/**
	 * Asks before deleting: OK calls entry.deleteFile and closes the dialog, and Cancel only
	 * closes it. The row's icon is not touched here; it is set from the file state the next time
	 * getView binds the row.
	 */
	@SuppressLint("NewApi")
	protected void confirmDelete(final Context context, final VideoEntry entry) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(context);
		} else {
			builder = new AlertDialog.Builder(context);
		}

		builder.setTitle(StringRes.app_name);
		builder.setMessage(StringRes.delete_file_ask);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						entry.deleteFile();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		final VideoEntry entry = this.entries.get(position);
		if (convertView == null) {
			vi = inflater.inflate(LayoutRes.video_list_item, null);
		}
		TextView name = (TextView) vi.findViewById(IdRes.name);
		TextView txt_size = (TextView) vi.findViewById(IdRes.txt_size);
		TextView des = (TextView) vi.findViewById(IdRes.des);
		TextView txt_no = (TextView) vi.findViewById(IdRes.txt_no);
		// Row numbers start at one, so position 0 shows "1".
		txt_no.setText("" + (position + 1));
		ImageView img = (ImageView) vi.findViewById(IdRes.img);
		ImageView imgDownload = (ImageView) vi.findViewById(IdRes.img_download);
		// The entry travels on the button's tag and is read back in the click handler, so a reused
		// row acts on the entry it was last bound to.
		imgDownload.setTag(entry);
		imgDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				VideoEntry entry = (VideoEntry) view.getTag();
				if (entry != null) {
					if (entry.isFileExist()) {
						confirmDelete(activity, entry);
					} else {
						VideoPlayActivity.startDownload(activity, entry);
					}
				}
			}
		});

		name.setText(entry.getName());
		txt_size.setText(entry.getSize_file_string());

		if (entry.getDescription() != null
				&& !entry.getDescription().equals("")) {
			des.setText(entry.getDescription());
			des.setVisibility(View.VISIBLE);
		} else {
			des.setVisibility(View.GONE);
		}

		// An icon path of one character or less hides the image. A longer path is appended to a
		// fixed host prefix and loaded into img.
		String file_icon = entry.getIcon();
		if (file_icon.length() > 1) {
			img.setVisibility(View.VISIBLE);
			ImageLoader.loadImageDefault(this.activity, "http://download.appvendor.example" + file_icon, img);
		} else {
			img.setVisibility(View.GONE);
		}

		// The icon shows delete when the file is already stored and download otherwise, which
		// matches what a click would do.
		if (entry != null && entry.isFileExist()) {
			imgDownload.setImageResource(DrawableIds.delete);
		} else {
			imgDownload.setImageResource(DrawableIds.download);
		}

		return vi;
	}

}
