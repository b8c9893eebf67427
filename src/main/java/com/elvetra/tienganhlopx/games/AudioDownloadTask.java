/*
 * Downloads one audio file in the background and saves it in the app cache under an "audio"
 * folder, named by the lowercase MD5 hex of the given file name. doInBackground streams the URL
 * into that file and returns null on success or an error message otherwise, deleting the file on
 * any failure or cancel. The downloading flag is set at the start of the work and cleared in
 * onDownloadFinished, which onPostExecute calls on completion; onProgressUpdate likewise forwards
 * to onDownloadProgress.
 */
package com.elvetra.tienganhlopx.games;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.elvetra.libs.common.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;

public class AudioDownloadTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private String url = "";
	private String fileName = "";
	private boolean downloading = false;

	public AudioDownloadTask(Context context, String url, String fileName) {
		this.context = context;
		this.url = url;
		this.fileName = fileName;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		setDownloading(true);

		File outFile = StorageUtils.createCacheFile(context, "audio", md5(fileName));
		if (outFile == null) {
			return "can not create file cache file";
		}

		BufferedInputStream input = null;
		// Starts as a failure message and is cleared only once the stream opens, so an unreachable
		// URL returns this text.
		String error = "error downloading";

		try {
			URL uri = new URL(url);
			input = new BufferedInputStream(uri.openStream());
			error = null;
		} catch (Exception e) {
		}

		if (input != null) {
			OutputStream output = null;
			try {
				output = new FileOutputStream(outFile.getAbsolutePath());
				byte data[] = new byte[8192];
				int count;
				// Stops at end of stream or as soon as the task is cancelled; a cancelled copy is
				// then removed below.
				while ((count = input.read(data)) != -1 && !isCancelled()) {
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
			} catch (Exception e) {
				// Any read or write failure replaces the null error, which also triggers the file
				// delete further down.
				error = "error downloading : " + e.toString();
				if (output != null) {
					try {
						output.close();
					} catch (Exception ce) {
					}
				}
			}

			try {
				input.close();
			} catch (Exception e) {
			}
		}

		// a failed or cancelled download leaves no partial file behind
		if (error != null || isCancelled()) {
			outFile.delete();
		}

		return error;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {
		onDownloadFinished(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		onDownloadProgress(progress);
	}

	protected void onDownloadProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@SuppressLint("NewApi")
	protected void onDownloadFinished(String result) {
		super.onPostExecute(result);
		setDownloading(false);
	}

	private String md5(String s) {
		if (s == null) {
			return "";
		}
		String text = s.trim();
		if (text.equals("")) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			byte[] hash = digest.digest();
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// Masking with 0xff turns a negative byte into 0–255, e.g. -1 gives "ff" instead
				// of "ffffffff"; 10 gives "a", padded to "0a".
				String part = Integer.toHexString(hash[i] & 0xff);
				while (part.length() < 2) {
					part = "0" + part;
				}
				hex.append(part);
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
