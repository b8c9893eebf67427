/*
 * Runs one JSON request over HTTP, or one cache load, on a background thread and hands the result
 * to a Handler. The caller sets the url, the action code and optionally the handler, form params,
 * credentials and cache directory, then executes the task. Setters must run before execute,
 * because doInBackground reads the fields on a worker thread. doInBackground maps the action code
 * to an HttpHelper call, and onPostExecute delivers the returned object, or null, as Message.obj
 * unless the task was cancelled.
 */
package com.elvetra.libs.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.common.AppLog;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpTask extends AsyncTask<Void, Integer, Object> {
    private Context context;
    private Handler handler;
    private String url;
    /**
     * When null, HttpHelper.postForBody adds no form entity, and when credentials is null it adds
     * no Authorization header.
     */
    private List<NameValuePair> params = null;
    private UsernamePasswordCredentials credentials = null;
    private StringEntity body = null;
    /**
     * 1 is a GET for a JSON array, 2 a GET for a JSON object, 3 a POST returning a JSON array, 4 a
     * POST returning a JSON object, and 5 a loadJsonObjectFromFile call. Any other value,
     * including the default 0, yields null.
     */
    private int action;
    /**
     * Used only by action 5, where it is passed as the cache path.
     */
    private String cacheDir;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCredentials(UsernamePasswordCredentials credentials) {
        this.credentials = credentials;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    protected Object doInBackground(Void... params) {
        // A new helper per run. Each HttpHelper call builds and shuts down its own client, so the
        // two attempts share no connection.
        HttpHelper http = new HttpHelper();
        // Each request is tried a second time when the first attempt yields nothing
        switch (action) {
            case 1: {
                if (url != null) {
                    AppLog.logInfo("HttpControl", "get json array url = " + this.url);
                    JSONArray jsonArray = http.getJsonArray(this.url);
                    if (jsonArray != null) {
                        return jsonArray;
                    } else {
                        jsonArray = http.getJsonArray(this.url);
                        if (jsonArray != null) {
                            AppLog.logInfo("HttpControl", "return = " + jsonArray.toString());
                            return jsonArray;
                        }
                    }
                }
                break;
            }
            case 2: {
                if (url != null) {
                    AppLog.logInfo("HttpControl", "get json object url = " + this.url);
                    JSONObject jsonObject = http.getJsonObject(this.url);
                    if (jsonObject != null) {
                        AppLog.logInfo("HttpControl", "return = " + jsonObject.toString());
                        return jsonObject;
                    } else {
                        jsonObject = http.getJsonObject(this.url);
                        if (jsonObject != null) {
                            return jsonObject;
                        }
                    }
                }
                break;
            }
            case 3: {
                if (url != null) {
                    // Actions 3 and 4 need setParams to have been called, because this log line
                    // calls params.toString().
                    AppLog.logInfo("HttpControl", "ACTION_POST_JSON_ARRAY = " + this.params.toString());
                    JSONArray jsonArray = http.postJsonArray(url, this.params, this.credentials, this.body);
                    if (jsonArray != null) {
                        AppLog.logInfo("HttpControl", "return = " + jsonArray.toString());
                        return jsonArray;
                    } else {
                        jsonArray = http.postJsonArray(url, this.params, this.credentials, this.body);
                        if (jsonArray != null) {
                            return jsonArray;
                        }
                    }
                }
                break;
            }
            case 4: {
                if (url != null) {
                    AppLog.logInfo("HttpControl", "ACTION_POST_JSON_OBJECT = " + this.params.toString());
                    JSONObject jsonObject = http.postJsonObject(url, this.params, this.credentials, this.body);
                    if (jsonObject != null) {
                        AppLog.logInfo("HttpControl", "return = " + jsonObject.toString());
                        return jsonObject;
                    } else {
                        jsonObject = http.postJsonObject(url, this.params, this.credentials, this.body);
                        if (jsonObject != null) {
                            return jsonObject;
                        }
                    }
                }
                break;
            }
            case 5: {
                String location = this.url;
                if (location != null) {
                    // The url is passed as the download link and cacheDir as the cache path, and a
                    // null url skips the lookup.
                    JSONObject jsonObject = http.loadJsonObjectFromFile(cacheDir, location);
                    if (jsonObject != null) {
                        return jsonObject;
                    } else {
                        jsonObject = http.loadJsonObjectFromFile(this.cacheDir, this.url);
                        if (jsonObject != null) {
                            return jsonObject;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        // Reached when url is null, when both attempts return null, or when the action code is
        // unknown.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // A cancelled task sends no message, so the handler hears nothing at all rather than
        // getting null.
        if (isCancelled()) {
            return;
        }

        if (handler != null) {
            // obtainMessage targets this handler, and sendToTarget delivers on that handler's
            // thread. obj may be a JSONArray, a JSONObject or null, so the receiver has to check
            // its type.
            Message msg = handler.obtainMessage();
            msg.obj = o;
            msg.sendToTarget();
        }
    }
}
