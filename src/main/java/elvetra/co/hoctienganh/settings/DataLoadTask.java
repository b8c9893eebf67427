/*
 * Runs one data-loading job off the main thread, chosen by the request's message id, and hands the
 * result back through a Handler. Id 1 copies the bundled data assets into storage when the
 * databases are missing. Id 10 reads idioms, 11 parses grammar titles from an XML asset, 12 loads
 * speaking plays with their favorite flags, and any other id returns an empty result. Calling
 * enableProgress before execute makes onPreExecute show a dialog. Unless the task was cancelled,
 * onPostExecute then posts a Message whose what is the request id and whose obj is the result.
 */
package elvetra.co.hoctienganh.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.RemoteLogger;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.net.AppPrefs;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.database.IdiomsDB;
import elvetra.co.hoctienganh.database.TextDatabase;
import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.entry.GrammarEntry;
import elvetra.co.hoctienganh.entry.IdiomEntry;
import elvetra.co.hoctienganh.entry.WebserviceMess;
import elvetra.co.hoctienganh.util.LanguageHelper;

public class DataLoadTask extends AsyncTask<Void, Void, Object> {
	private final Context context;
	private final Handler handler;
	private final WebserviceMess request;

	/**
	 * Always created in onPreExecute, but only shown when enableProgress was called.
	 */
	private ProgressDialog progressDialog = null;
	private Boolean showProgress;
	private String title, message;

	HttpClient httpClient;

	public DataLoadTask(Context context, Handler handler, WebserviceMess request) {
		super();
		this.context = context;
		this.handler = handler;
		this.request = request;

		showProgress = false;

		System.gc();
	}

	/**
	 * Must be called before execute, since onPreExecute reads these fields; resMessId is turned
	 * into text right away.
	 */
	public void enableProgress(String title, int resMessId) {
		showProgress = true;
		this.title = title;
		this.message = context.getString(resMessId);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		if (showProgress) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.show();
			// Back presses and outside touches do not cancel the dialog, so the listener below
			// runs only when the dialog is cancelled from code.
			progressDialog.setCancelable(false);

			progressDialog
					.setOnCancelListener(new ProgressDialog.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							// Cancelling the task makes onPostExecute return early, so the handler
							// receives no message.
							DataLoadTask.this.cancel(true);
							dismissProgress();
						}
					});
		}

		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (isCancelled())
			return;

		if (handler != null) {
			// what equals the request id, so one handler can tell the loads apart; obj carries the
			// WebserviceMess built in doInBackground.
			Message message = handler.obtainMessage(request.getMessId());
			message.obj = result;
			message.sendToTarget();
		}
		dismissProgress();
	}

	private void dismissProgress() {
		if (progressDialog == null)
			return;

		// No dismiss is attempted while the activity is finishing, and any error from dismiss is
		// swallowed.
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;

		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	protected Object doInBackground(Void... arg0) {
		WebserviceMess result = new WebserviceMess();
		// An unknown id falls through and returns a fresh WebserviceMess with nothing set.
		switch (request.getMessId()) {
		case 1:
			// copy DB
			synchronized ("TextDB") {
				result = prepareDatabase();
			}
			break;
		case 10:
			result = loadIdioms();
			break;
		case 11:
			result = loadGrammarTitles();
			break;
		case 12:
			result = loadProPlayList();
			break;
		}

		return result;
	}

	/**
	 * PRO PLAY DATA
	 */
	private WebserviceMess loadProPlayList() {
		WebserviceMess result = new WebserviceMess();
		result.setMessId(request.getMessId());

		TextDatabase database = new TextDatabase(context);
		// The text database is closed before the favorites one is opened. markFavorites flags
		// entries in place, so the returned list carries the flags.
		ArrayList<EntryProPlay> dataList = database.getSpeakingPlays(200);
		database.closeDatabase();

		FavoriteDB favoriteDB = new FavoriteDB(context);
		favoriteDB.markFavorites(dataList);
		favoriteDB.closeDb();

		result.setData(dataList);
		return result;
	}

	// GRAMMAR DATA
	private WebserviceMess loadGrammarTitles() {
		WebserviceMess result = new WebserviceMess();
		result.setMessId(request.getMessId());

		ArrayList<GrammarEntry> entries = new ArrayList<GrammarEntry>();
		try {
			InputStream opt = context.getAssets().open(
					"grammar/grammar_titles.xml");
			// If the asset cannot be opened, the empty list above is kept and the stack trace
			// printed.
			entries = parseGrammarXml(opt);

		} catch (Exception e) {
			e.printStackTrace();
		}

		result.setData(entries);

		return result;
	}

	private ArrayList<GrammarEntry> parseGrammarXml(InputStream inputStream) {
		if (inputStream == null)
			return null;
		ArrayList<GrammarEntry> entries = new ArrayList<GrammarEntry>();

		// A parse error ends the loop, and the entries gathered before it are returned.
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();

			// detect grammar tag
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Only start tags named grammar are handled; every other event just advances the
				// parser.
				String tagName = "";
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if (tagName.equals("grammar")) {
						GrammarEntry grammara = new GrammarEntry();
						// id stays -1 when the attribute is missing or not a number, so the check
						// below drops that entry.
						int id = -1;
						try {
							id = Integer.parseInt(parser.getAttributeValue(
									null, "id"));
						} catch (Exception e) {
						}
						grammara.setId(id);
						
						try {
							grammara.setEnTitle(parser.getAttributeValue(null,
									"en_title"));
						} catch (Exception e) {
						}

						try {
							grammara.setLocalTitle(parser.getAttributeValue(null,
									"local_title"));
						} catch (Exception e) {
						}

						// skip entries without an id or titles
						if (id > 0 && !grammara.getEnTitle().equals("")
								&& !grammara.getLocalTitle().equals("")) {
							entries.add(grammara);
						}
					}
					break;
				}
				eventType = parser.next();
			}
			inputStream.close();
		} catch (Exception e) {

		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
			}
		}

		return entries;
	}

	/**
	 * IDIOM DATA
	 */
	private WebserviceMess loadIdioms() {
		WebserviceMess result = new WebserviceMess();
		result.setMessId(request.getMessId());

		// The idioms database is opened, read and closed within this call; if its file is absent
		// the list is empty.
		IdiomsDB idiomDb = new IdiomsDB(context);
		ArrayList<IdiomEntry> words = idiomDb.getAllIdioms();
		idiomDb.closeDb();
		result.setData(words);

		return result;
	}

	private WebserviceMess prepareDatabase() {
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(request.getMessId());
		// The error code is 200 on every path, even when the copy leaves the text database
		// unavailable; that case is only reported through RemoteLogger.
		mess.setErrorCode(200);

		// Copy to data file
		File dataFile = StorageUtils.findFile(context, "data",
				LanguageHelper.getIdiomsDatabaseName());
		File obbFile = StorageUtils.findFile(context, "data", "obb.db");
		
		// Copying is skipped only when the idioms file, obb.db and an available text database are
		// all present; if any one is missing, the whole data folder is copied again.
		if (dataFile != null && obbFile != null
				&& TextDatabase.isAvailable(context)) {
			return mess;
		}

		File textFile = TextDatabase.getDatabaseFile(context);
		if (textFile != null) {
			File textDir = textFile.getParentFile();
			// The text database's parent folder is deleted before the assets are copied again.
			AdUtils.deleteRecursively(textDir);
		}

		File fileDir = StorageUtils.getMaxWritableDir(context);
		// Copies the asset folder data into the directory given by StorageUtils.getMaxWritableDir;
		// copyRst holds the copy's result string, or null dir when there is no directory.
		String copyRst = fileDir == null ? "null dir" : StorageUtils.copyDirAsset(context.getAssets(), context,
				"data", fileDir.getAbsolutePath(), true);
		textFile = TextDatabase.getDatabaseFile(context);
		// Records the text database path and its size in bytes, or null (-1) when there is no
		// file. The database name and copy result are added next, and the log is saved with
		// AppPrefs whether or not the copy worked.
		String savedUpdateInfo = "";
		if (textFile == null){
			savedUpdateInfo = "null (-1)";
		}else{
			savedUpdateInfo = textFile.getAbsolutePath() + "\n#" + textFile.length();
		}

		// Re-checked after copying: success is only saved locally, while failure is also reported
		// remotely.
		if (TextDatabase.isAvailable(context)) {
			savedUpdateInfo = "homeCopy done success\n" + savedUpdateInfo;
			savedUpdateInfo += "\ngetDBName "
					+ LanguageHelper.getDatabaseName(context) + "\ncopyRst " + copyRst; 
		}else{
			savedUpdateInfo = "homeCopy done but TextDB not exist\n" + savedUpdateInfo
					+ "\ngetDBName "
					+ LanguageHelper.getDatabaseName(context) + "\ncopyRst " + copyRst;
			
			RemoteLogger.reportUnexpected("ServerDataController", savedUpdateInfo, context);
		}

		AppPrefs.saveLastExtractLog(context, savedUpdateInfo);

		return mess;
	}
}
