/*
 * Runs one webservice request on an AsyncTask background thread and hands the result to a Handler.
 * doInBackground picks the work by the request's message id: 4 loads video categories, 5 loads the
 * videos of a category, 7 translates a word, and 8 loads a cached XML ad list and refreshes it
 * from the network. Video list responses are cached through AppPrefs and read back when the HTTP
 * call fails. onPostExecute posts the WebserviceMess to the handler, using the same message id as
 * the message's what, and then dismisses the optional progress dialog.
 */
package com.elvetra.libs.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.StringIds;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.entry.Mean;
import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.translate.GoogleTranslator;
import com.elvetra.libs.translate.ServiceTranslator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("deprecation")
public class WebserviceTask extends
        AsyncTask<Void, Void, Object> {

    private final Context context;

    private final WebserviceMess request;

    private final Handler handler;

    HttpClient httpClient;

    /**
     * The dialog is shown only when this is true; title and message supply its text.
     */
    private Boolean showProgress;

    private ProgressDialog progressDialog = null;
    private String title;
    private String message;

    public WebserviceTask(Context context,
                          Handler handler, WebserviceMess request) {
        this.context = context;
        this.handler = handler;
        this.request = request;
        showProgress = false;
        System.gc();
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onPreExecute() {
        // The dialog object is created even when it is not shown, so dismissDialog always has one
        // to dismiss.
        progressDialog = new ProgressDialog(context);
        if (showProgress) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the task ends in onCancelled, which shuts down the field
                            // client if one is set.
                            cancel(true);
                            dismissDialog();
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
    protected void onPostExecute(Object resultObj) {
        super.onPostExecute(resultObj);
        // A cancelled task posts nothing, so the handler never gets a result for work that was
        // abandoned.
        if (this.isCancelled()) {
            return;
        }

        if (handler != null) {
            // obtainMessage sets what to the request id, which lets one handler tell results
            // apart. obj carries the WebserviceMess, or the empty default when the id matched no
            // case.
            Message messObj = handler.obtainMessage(this.request.getMessId());
            messObj.obj = resultObj;
            messObj.sendToTarget();
        }
        dismissDialog();
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            // When the context is a finishing Activity, the method returns without dismissing and
            // leaves the field set. Otherwise dismiss errors are ignored and the field is cleared,
            // so a second call does nothing.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            try {
                progressDialog.dismiss();
            } catch (Exception ignore) {
            }
            progressDialog = null;
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        return fetchData(params);
    }

    protected Object fetchData(Void... arg0) {

        WebserviceMess result = new WebserviceMess();

        // Any id other than 4, 5, 7 or 8 returns the empty WebserviceMess created above.
        switch (this.request.getMessId()) {

            case 4:
                result = fetchCategories();
                break;


            case 5:
                result = fetchVideos();
                break;

            case 7:
                result = translateWord();
                break;

            case 8:
                final String url = AdUtils.getAdPopupUrl(context);
                final String fileName = AdUtils.getAdPopupFileName(context);

                File file = StorageUtils.findFile(context,
                        "ads", fileName);

                boolean hasFile = file != null;

                // If a cached file exists it is parsed right away, and a new file is fetched on a
                // separate thread for later requests; this result does not wait for it. With no
                // cached file, the download runs first when the network is up. If that fails,
                // parseAds finds no file and returns an empty ad list.
                if (hasFile) {
                    // use the cached ad list now and refresh it in the background
                    result = parseAds(fileName);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadAd(url, fileName);
                        }
                    }).start();
                } else {
                    if (AdUtils.isNetworkAvailable(context)) {
                        downloadAd(url, fileName);
                    }

                    result = parseAds(fileName);
                }
                break;
        }

        return result;
    }

    /**
     * Expects a body shaped like {"data":{"items":[...]}}. If data or items is missing, or the
     * body does not parse, the result holds an empty list.
     */
    private WebserviceMess fetchCategories() {

        WebserviceMess result = new WebserviceMess();

        List<VideoCategoryEntry> categories = new ArrayList<VideoCategoryEntry>();
        // The list is attached before it is filled, so every return path, early or late, hands
        // back the same list object.
        result.setData(categories);

        String server_path = "http://video.elvetra.vn/v1/category";

        String json;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(server_path);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            // A non-200 status is turned into an exception, so it takes the same cache fallback
            // path as a network error.
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new IllegalStateException("HTTP "
                        + httpResponse.getStatusLine().getStatusCode());
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            json = EntityUtils.toString(httpEntity, "UTF-8");
            // A successful body replaces the cache entry under the empty key. The video lists use
            // that same cache with a category id as the key.
            AppPrefs.setCachedVideoList(context, "", json);

        } catch (Exception e) {
            json = AppPrefs.getCachedVideoList(context, "");
        } finally {
            // finally shuts the connection manager down after both success and failure.
            httpClient.getConnectionManager().shutdown();
        }

        JSONObject jo;
        try {
            jo = new JSONObject(json);
            jo = jo.optJSONObject("data");
        } catch (Exception e) {
            jo = null;
        }

        if (jo == null) {
            return result;
        }

        JSONArray items = jo.optJSONArray("items");
        if (items == null) {
            return result;
        }

        String code_lang = AppPrefs.getCodeLanguage(context);
        for (int i = 0; i < items.length(); i++) {
            VideoCategoryEntry category = new VideoCategoryEntry(
                    items.optJSONObject(i));
            // Category "16" is kept only when the language code is "vi" and dropped for every
            // other language.
            if (category.getId().equals("16") && !code_lang.equals("vi")) {
            } else {
                categories.add(category);
            }
        }

        return result;
    }

    private WebserviceMess fetchVideos() {

        WebserviceMess result = new WebserviceMess();

        List<VideoEntry> videos = new ArrayList<VideoEntry>();
        result.setData(videos);

        // For this id the request data must be the category id as a String. It is used both in the
        // query and as the cache key.
        String category_id = (String) request.getData();
        String server_path = "http://video.elvetra.vn/v1/video?categoryId="
                + category_id;

        String json;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(server_path);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new IllegalStateException("HTTP "
                        + httpResponse.getStatusLine().getStatusCode());
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            json = EntityUtils.toString(httpEntity, "UTF-8");
            AppPrefs.setCachedVideoList(context, category_id, json);

        } catch (Exception e) {
            json = AppPrefs.getCachedVideoList(context, category_id);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        JSONObject jo;
        try {
            jo = new JSONObject(json);
            jo = jo.optJSONObject("data");
        } catch (Exception e) {
            jo = null;
        }

        if (jo == null) {
            return result;
        }

        JSONArray items = jo.optJSONArray("items");
        if (items == null) {
            return result;
        }

        String audioFolderPath = context.getString(StringIds.sdcard_folder_audio);
        for (int i = 0; i < items.length(); i++) {
            VideoEntry video = new VideoEntry(items.optJSONObject(i));

            // Each video gets a file path under the audio folder, named from category and video
            // id. For example, category 3 and id 17 give "3_17.mp4"; the path is set only when
            // StorageUtils returns a file.
            File videoFile = StorageUtils.createCacheFile(context,
                    audioFolderPath, video.getCategory_id() + "_"
                    + video.getId() + ".mp4");

            if (videoFile != null) {
                video.setFile_path(videoFile.getAbsolutePath());
            }

            // Entries with a null or empty id are left out of the list.
            if (video.getId() != null && !video.getId().equals("")) {
                videos.add(video);
            }
        }

        return result;
    }

    /**
     * The request data must be a TranslateEntry. Words of up to 25 characters go straight to
     * ServiceTranslator. Longer ones try GoogleTranslator first and fall back to ServiceTranslator
     * when it returns null or an empty string; a 30-character phrase, for example, tries Google
     * first. The text ends up as the main meaning of a Mean.
     */
    private WebserviceMess translateWord() {

        TranslateEntry trans = (TranslateEntry) request.getData();
        WebserviceMess wResult = new WebserviceMess();
        Mean result = new Mean();

        String url = context.getString(StringIds.root_trans);
        String trans_key = context.getString(StringIds.k_m5);
        String trans_str = "";

        if (trans.getWord().length() <= 25) {
            trans_str = ServiceTranslator.translate(trans.getWord(),
                    trans.getFrom(), trans.getTo(), trans_key, url);
        } else {
            String google = GoogleTranslator.translate(trans.getWord(),
                    trans.getFrom(), trans.getTo(), context);

            if (google != null && !google.equals("")) {
                trans_str = google;
            } else {
                trans_str = ServiceTranslator.translate(trans.getWord(),
                        trans.getFrom(), trans.getTo(), trans_key, url);
            }
        }

        result.setMeanMain(trans_str);
        wResult.setData(result);
        return wResult;
    }

    /**
     * Writes the response body into the "ads" cache file that parseAds later reads. The returned
     * message carries only the request id. It returns early when there is no network or no file
     * can be created.
     */
    private WebserviceMess downloadAd(String url, String fileName) {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        InputStream xmlFile;

        if (!AdUtils.isNetworkAvailable(context)) {
            return result;
        }

        File file = StorageUtils.createCacheFile(context,
                "ads", fileName);

        if (file == null) {
            return result;
        }

        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(url);
            HttpResponse response = client.execute(request);
            xmlFile = response.getEntity().getContent();
        } catch (Exception e) {
            AppLog.logDebug("ServerDataController", e.toString());
            client.getConnectionManager().shutdown();
            return result;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = xmlFile.read(buffer)) != -1) {
                // Cancellation is checked between 8 KB chunks, so copying stops within one buffer
                // after the task is cancelled.
                if (this.isCancelled()) {
                    break;
                }
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            fos = null;

        } catch (Exception e) {
            AppLog.logDebug("ServerDataController", e.toString());
            IOUtils.closeQuietly(fos);
            // If writing fails, the file is deleted so that parseAds does not read a half-written
            // list.
            file.delete();
        } finally {
            IOUtils.closeQuietly(xmlFile);
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * Each attribute of an <ad> element is read in its own try block, so a missing or malformed
     * attribute leaves only that field at its default. A non-numeric num_popup, for instance,
     * leaves the popup count unset. An ad is kept only if its package differs from this app's
     * package and from every ad kept before it.
     */
    private WebserviceMess parseAds(String fileName) {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        ArrayList<AdEntry> ads = new ArrayList<AdEntry>();
        InputStream is = null;

        try {
            File file = StorageUtils.findFile(context,
                    "ads", fileName);

            if (file == null) {
                return result;
            }

            // eventType=2:start tag, 3:end tag
            is = new FileInputStream(file.getPath());
            XmlPullParserFactory xmlPullFact = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlPullFact.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();

            String pack = context.getPackageName();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                } else if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("ad")) {
                        AdEntry entry = new AdEntry();
                        // load data into the object
                        try {
                            entry.setAppname(parser.getAttributeValue(null,
                                    "appname"));
                        } catch (Exception e) {
                        }
                        try {
                            entry.setIcon(parser.getAttributeValue(null,
                                    "icon"));
                        } catch (Exception e) {
                        }
                        try {
                            entry.setPack(parser.getAttributeValue(null, "pack"));
                        } catch (Exception e) {
                        }
                        try {
                            String des = parser.getAttributeValue(null, "des");
                            if (des != null) {
                                // A literal backslash followed by n in the attribute becomes a
                                // real line break.
                                entry.setDes(des.replace("\\n", "\n"));
                            }
                        } catch (Exception e) {
                        }
                        try {
                            entry.setNum_popup(Integer.parseInt(parser
                                    .getAttributeValue(null, "num_popup")));
                        } catch (Exception e) {
                        }

                        if (!entry.getPack().equals(pack)
                                && !isDuplicateAd(ads, entry)) {
                            ads.add(entry);
                        }
                    }
                }
                eventType = parser.next();
            }

            // On success the stream is closed here; closeQuietly in finally also covers the error
            // path.
            is.close();

        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
        } finally {
            IOUtils.closeQuietly(is);
        }
        result.setData(ads);
        return result;
    }


    /**
     * Compares package names with a linear scan, so the first ad seen for a package wins and later
     * ones with the same package are dropped.
     */
    private static boolean isDuplicateAd(ArrayList<AdEntry> ads, AdEntry ad) {
        if (ads == null || ad == null) {
            return false;
        }
        for (AdEntry tmp : ads) {
            if (tmp.getPack().equals(ad.getPack())) {
                return true;
            }
        }
        return false;
    }
}
