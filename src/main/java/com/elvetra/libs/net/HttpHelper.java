package com.elvetra.libs.net;

import com.elvetra.libs.common.AppLog;

import java.io.File;
import java.net.URI;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Set of lightweight HTTP helpers built on Apache HTTPClient.
 */
public class HttpHelper {
    public HttpHelper() {
    }

    /**
     * Only pathCache is used; linkDownload is ignored and the result is always null.
     */
    public JSONObject loadJsonObjectFromFile(String pathCache, String linkDownload) {
        new File(pathCache);
        return null;
    }

    /**
     * Perform a POST and parse the response as a JSONObject.
     *
     * @param urlValue request URL
     * @param params form parameters (application/x-www-form-urlencoded)
     * @param credentials optional basic auth credentials
     * @param body optional StringEntity entity for raw JSON body
     * @return parsed JSONObject or null on error
     */
    public JSONObject postJsonObject(String urlValue, List<NameValuePair> params,
                                     UsernamePasswordCredentials credentials, StringEntity body) {
        // Any failure yields null instead of an exception, including a missing body or a body that
        // is not a JSON object.
        JSONObject result;
        try {
            String response = postForBody(urlValue, params, credentials, body);
            result = new JSONObject(response);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Perform a POST and parse the response as a JSONArray.
     *
     * @param urlValue request URL
     * @param params form parameters (application/x-www-form-urlencoded)
     * @param credentials optional basic auth credentials
     * @param body optional StringEntity entity for raw JSON body
     * @return parsed JSONArray or null on error
     */
    public JSONArray postJsonArray(String urlValue, List<NameValuePair> params,
                                   UsernamePasswordCredentials credentials, StringEntity body) {
        // Same contract as postJsonObject, but the body must be a JSON array.
        JSONArray result;
        try {
            String response = postForBody(urlValue, params, credentials, body);
            result = new JSONArray(response);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Perform a GET and parse the response as a JSONObject.
     *
     * @param urlValue request URL
     * @return parsed JSONObject or null on error
     */
    public JSONObject getJsonObject(String urlValue) {
        JSONObject result;
        try {
            String response = fetchString(urlValue);
            result = new JSONObject(response);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Perform a GET and parse the response as a JSONArray.
     *
     * @param urlValue request URL
     * @return parsed JSONArray or null on error
     */
    public JSONArray getJsonArray(String urlValue) {
        JSONArray result;
        try {
            String response = fetchString(urlValue);
            result = new JSONArray(response);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Execute a POST and return the raw response body as a String.
     *
     * If both params and body are provided, this method sets body first, then
     * overrides it with URL-encoded params (last write wins).
     */
    private String postForBody(String urlValue, List<NameValuePair> params,
                               UsernamePasswordCredentials credentials, StringEntity body) {
        String result;
        BasicScheme basicScheme = new BasicScheme();
        // The same TLS setup as fetchString: the client's default https scheme does not work with
        // the platform's own org.apache.http SSLSocketFactory.
        HttpClient client = createTlsClient(new DefaultHttpClient());
        try {
            // The URL is used as given, so its percent-encoded parts stay encoded.
            HttpPost httpPost = new HttpPost(urlValue);
            if (credentials != null) {
                // The Basic auth header is added before sending, so the server does not have to
                // challenge first.
                Header auth = basicScheme.authenticate(credentials, httpPost);
                httpPost.addHeader(auth);
            }

            if (body != null) {
                httpPost.setEntity(body);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
            }

            // An empty list counts as no params, so body stays the entity.
            if (params != null && params.size() > 0) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                httpPost.setEntity(entity);
            }

            // Unlike fetchString, the status code is not checked, so an error page body is
            // returned and parsed like any other.
            HttpResponse response = client.execute(httpPost);
            HttpEntity entity = response.getEntity();
            // With no charset argument, the entity's declared charset is used, falling back to
            // ISO-8859-1.
            result = EntityUtils.toString(entity);
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
            result = null;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    /**
     * Execute a GET and return the response body as a String (UTF-8).
     */
    public String fetchString(String urlValue) {
        String result;
        HttpClient client = null;
        try {
            client = createTlsClient(new DefaultHttpClient());
            // No decoding happens on this path, so urlValue must already be a valid encoded URI. A
            // space throws URISyntaxException and the method returns null.
            HttpGet httpGet = new HttpGet(new URI(urlValue));
            HttpResponse response = client.execute(httpGet);
            // Only status 200 counts; any other status, including other 2xx codes, returns null.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                // UTF-8 applies only when the response declares no charset.
                result = EntityUtils.toString(entity, "UTF-8");
            } else {
                result = null;
            }
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
            result = null;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    /**
     * Configure an Apache DefaultHttpClient with a TLS-enabled socket factory.
     */
    private HttpClient createTlsClient(HttpClient base) {
        HttpClient client;
        try {
            // Null arguments select the platform's default key managers, trust managers and random
            // source.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            SSLSocketFactory ssf = new TrustingSocketFactory(sslContext, null);
            // The browser-compatible verifier lets a wildcard such as "*.x.com" match more than
            // one label, for example "a.b.x.com".
            ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = base.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            // The returned client shares base's connection manager and params, so this https
            // registration affects both clients.
            sr.register(new Scheme("https", ssf, 443));
            client = new DefaultHttpClient(ccm, base.getParams());
        } catch (Exception ex) {
            // Callers get null here; in fetchString the resulting execute call throws and is
            // caught, so the GET returns null.
            client = null;
        }
        return client;
    }
}
