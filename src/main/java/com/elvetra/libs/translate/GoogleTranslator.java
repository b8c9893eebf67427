/*
 * Fetches a machine translation over HTTP and returns it as plain text, or an empty string on any
 * failure. The request URL is a string resource passed through AdUtils.decodeBase64 and then
 * filled with the source code, the target code and the encoded sentence, in that order. The JSON
 * reply is flattened by joining the text of each segment in its first array.
 */
package com.elvetra.libs.translate;

import android.content.Context;

import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class GoogleTranslator {

	/**
	 * translate a sentence
	 * @param sentence
	 * @param from language code
	 * @param to language code
	 * @return translation
	 */
	public static String translate(String sentence, String from, String to, Context ctdrop){
		String res = "";
		String encoded;
		HttpClient client = null;
		try {
			// If encoding fails, "" is returned before any client exists, so there is nothing to
			// shut down.
			encoded = URLEncoder.encode(sentence, "UTF-8");
		} catch (Exception e1) {
			return "";
		}

		try {
			String link = AdUtils.decodeBase64(ctdrop.getString(StringRes.g_api));
			String url = String.format(link, from, to, encoded);

			HttpParams httpParams = new BasicHttpParams();  
			HttpConnectionParams.setConnectionTimeout(httpParams, 4000); 
			// Connecting may take up to 4 s and each read may wait up to 10 s before an exception
			// ends the call with "".
			HttpConnectionParams.setSoTimeout(httpParams, 10000);  
			client = new DefaultHttpClient(httpParams);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			if(response != null){
				res = EntityUtils.toString(response.getEntity(), "UTF-8");
				// A single replace turns ",,," into ",,", so the passes repeat until no pair is
				// left; ",,," needs two passes to become ",".
				while(res.contains(",,")){
					res = res.replace(",,", ",");
				}
				JSONArray array = new JSONArray(res).getJSONArray(0);
				JSONArray array2;
				res = "";
				// Each entry of the first inner array is a segment whose index 0 holds its
				// translated text, and the segments are joined in order.
				for (int i = 0; i < array.length(); i++) {
					array2 = array.getJSONArray(i);
					res = res + array2.getString(0);
				}
			}
		} catch (Exception e) {
			AppLog.logDebug("Google translate", e.toString());
			// Any network or parsing error throws away partly built text, so callers only ever get
			// a whole result or "".
			res = "";
		} finally {
			if (client != null) {
				// Shutting the connection manager down in finally releases the connection on
				// success and on failure.
				client.getConnectionManager().shutdown();
			}
		}
		return res;
	}

}
