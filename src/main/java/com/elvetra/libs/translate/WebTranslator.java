package com.elvetra.libs.translate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.net.AppPrefs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;

/**
 * translates text by loading Bing (mode 1) or Google Translate in a hidden WebView
 */
public class WebTranslator{
	public static final String TAG = "d";

	private ProgressDialog progressDialog;
	private WebView webView;
	/**
	 * A value of 1 selects Bing and any other value selects Google; the ready flag, the URL and
	 * the script are all chosen by this same test.
	 */
	int mode = 2;
	
	Handler handler;
	Context context;
	TranslateEntry entry;
	
	/**
	 * Once set, this flag is never cleared; it guards sendResult and the WebView callbacks so that
	 * results after the first are dropped.
	 */
	boolean destroyed = false;
	/**
	 * These static caches are shared by every instance and filled on first use.
	 */
	private static String observerScript;
	private static String observerGoogleScript;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@SuppressWarnings("deprecation")
    public WebTranslator(Context context, Handler handler, int mode) {
		this.context = context;
        this.handler = handler;
        this.mode = mode;
        
        webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10.9; rv:25.0) Gecko/20100101 Firefox/25.0");
        // Cached pages are reused even when they have expired, and the network is used only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        
        webView.setWebChromeClient(new WebChromeClient());
        // The webViewClient field initializer runs before this constructor body, so the client is
        // already built when it is set here.
        webView.setWebViewClient(webViewClient);
    }

	public void translate(TranslateEntry entry, boolean showProgress){
		this.entry = entry;
		String text = this.entry.getWord().trim();
		
		// If the last run in this mode stored a false ready flag, the call answers at once with an
		// empty result (what 0) and loads no page.
		if(mode == 1){
			if(!AppPrefs.isTransBingReady(context)){
				sendResult("");
				return;
			}
		}else{
			if(!AppPrefs.isTransGoogleReady(context)){
				sendResult("");
				return;
			}
		}
		
		// For Bing, line breaks become <br> before encoding; Google gets them encoded as they are.
		if(mode == 1)
			text = text.replace("\n", "<br>");
		
		try {
			// If encoding throws, the unencoded text goes into the URL.
			text = Uri.encode(text, "UTF-8");
		} catch(Exception e){
			AppLog.logDebug(TAG, e.toString());
		}
		
		AppLog.logInfo(TAG, "trans : " + text);
		
		String url;
		if(mode == 1)
			url = String.format("http://www.bing.com/translator/?from=%s&to=%s&text=%s", this.entry.getFrom(), this.entry.getTo(), text);
		else
			url = String.format("https://translate.google.com/#%s/%s/%s", this.entry.getFrom(), this.entry.getTo(), text);
		
		if(showProgress){
			progressDialog = new ProgressDialog(context);
			// A Service has no activity window, so the dialog uses an overlay window type:
			// TYPE_APPLICATION_OVERLAY from Android O on, and TYPE_SYSTEM_ALERT before that.
			if(context instanceof Service){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				}else{
					progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				}
			}
			progressDialog.setCancelable(true);
			progressDialog.setTitle("");
			progressDialog.setMessage(context.getString(StringRes.processing));
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// If the owning activity is finishing, no cancel message is sent. Otherwise
					// the handler receives what 2 with the entry, and the instance is then
					// destroyed.
					if (context instanceof Activity) {
						if (((Activity)(context)).isFinishing()) {
							return;
						}
					}
					AppLog.logInfo(TAG, "onCancel");
					if(handler != null){
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = WebTranslator.this.entry;
						msg.sendToTarget();
					}
					destroy();
				}
			});
			progressDialog.show();
		}
		try {
			// A load that throws at once is reported as an empty result.
			webView.loadUrl(url);
		} catch (Exception e){
			sendResult("");
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(destroyed)
				return;
			
			AppLog.logInfo(TAG, "onPageFinished : " + url);
			String js;
			if(mode == 1)
				js = getObserverScript();
			else
				js = getObserverGoogleScript();
			AppLog.logInfo(TAG, "onPageFinished load js : " + js);
			// The script is wrapped in parentheses and called through a javascript: URL, so the
			// asset has to hold one function expression.
			view.loadUrl("javascript:(" + js + ")()");

			// give up if the injected script has not reported a result in time
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// This timer is never cancelled. Once a result has been delivered, destroyed
					// is true and the run does nothing, and each page finish posts a timer of its
					// own.
					if(destroyed)
						return;
					
					sendResult("");
					AppLog.logInfo(TAG, "Load js timeout");
				}
			}, 5000);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.M)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Failures of sub-resources such as images are ignored; only a failure of the main
			// page ends the translation.
			if(destroyed || !request.isForMainFrame())
				return;
			
			sendResult("");
			AppLog.logInfo(TAG, "onReceivedError");
		}
		
		// Pre-M devices call this overload. Both overloads report a main page error as an empty result.
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if(destroyed)
				return;
			
			sendResult("");
			AppLog.logInfo(TAG, "onReceivedError depreciate");
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// After destroy, every navigation is blocked.
			if(destroyed)
				return true;
			
			AppLog.logInfo(TAG, "shouldOverrideUrlLoading");
			if(mode == 1){
				if(url.contains("dbevent://onLoaded")){
					AppLog.logInfo(TAG, "dbevent://onLoaded");
					String data = url.replace("dbevent://onLoaded&", "");
					String res = parseResult(data);
					sendResult(res);
					return true;
	
				}else if(url.contains("dbevent://onDivContentChange")){
					AppLog.logInfo(TAG, "else");
					String data = url.replace("dbevent://onDivContentChange&", "");
					String res = parseResult(data);
					sendResult(res);
					return true;
				}else{
					AppLog.logInfo(TAG, "call again shouldOverrideUrlLoading");
					return super.shouldOverrideUrlLoading(view, url);
				}
			} else {
				if(url.contains("dbevent://onLoaded")){
					AppLog.logInfo(TAG, "dbevent://onLoaded");
					String data = url.replace("dbevent://onLoaded&", "");
					String res = parseResult(data);
					sendResult(res);
					return true;
	
				}else if(url.contains("dbevent://onDivContentChange")){
					AppLog.logInfo(TAG, "else");
					String data = url.replace("dbevent://onDivContentChange&", "");
					String res = parseResult(data);
					sendResult(res);
					return true;
				}else{
					AppLog.logInfo(TAG, "call again shouldOverrideUrlLoading");
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		}
	};
	
	/**
	 * Stores the ready flag for the current mode: true after a non-empty result and false after an
	 * empty one.
	 */
	private void setLoadingVisible(boolean isVisible){
		if(mode == 1)
			AppPrefs.setTransBingReady(context, isVisible);
		else
			AppPrefs.setTransGoogleReady(context, isVisible);
	}
	
	/**
	 * The result is written into the entry even when there is no handler. A null or empty result
	 * sends what 0 and clears the ready flag. The final destroy makes any later call return at the
	 * first check.
	 */
	private void sendResult(String result){
		if(destroyed)
			return;
		
		entry.setResult(result);
		AppLog.logInfo(TAG, "sendResult : " + result);
		if(handler != null){
			Message msg = handler.obtainMessage();
			if(result == null || result.equals("")){
				msg.what = 0;
				setLoadingVisible(false);
			}else{
				msg.what = 1;
				setLoadingVisible(true);
			}
			msg.obj = entry;
			msg.sendToTarget();
			AppLog.logInfo(TAG, "sendResult success");
		}
		destroy();
	}

	/**
	 * Dismissal is skipped while the owning activity is finishing, and a failure to dismiss is
	 * only logged.
	 */
	private void dismissProgress(){
		if (context instanceof Activity) {
			if (((Activity)(context)).isFinishing())
				return;
		}

		if(progressDialog != null && progressDialog.isShowing()){
			try {
				progressDialog.dismiss();
			}catch(Exception e){
				AppLog.logDebug(TAG, e.toString());
			}
		}
	}

	/**
	 * parse result reported by the injected script
	 */
	final String parseResult(String res){
		// Text containing both < and > is first reduced to plain text by Html.fromHtml and then
		// URL-decoded, so "hello%20world" becomes "hello world". A decoding error, such as "%"
		// followed by non-hex characters, leaves the result as "".
		AppLog.logInfo(TAG, "parse : " + res);
		String result = "";

		AppLog.logInfo(TAG, "parse start");
		if(result.equals("")){
			try{
				if(res.contains("<") && res.contains(">"))
					res = Html.fromHtml(res).toString();
				
				result = URLDecoder.decode(res, "UTF-8");
				
			} catch(Exception e){
				AppLog.logDebug(TAG, e.toString());
			}
		}

		AppLog.logInfo(TAG, "parse result : " + result);
		
		return result.trim();
	}
	
	final String getObserverScript(){
		// A failed read leaves "" in the cache, and the file is read again on the next call.
		if(observerScript == null || observerScript.equals("")){
			observerScript = readAsset("js/observer.js");
		}
		
		return observerScript;
	}
	
	final String getObserverGoogleScript(){
		if(observerGoogleScript == null || observerGoogleScript.equals("")){
			observerGoogleScript = readAsset("js/observer_google.js");
		}
		
		return observerGoogleScript;
	}
	
	/**
	 * Lines are joined with no separators, so the script becomes one line for the javascript: URL.
	 * On a read error, whatever was read so far is returned, possibly "".
	 */
	private String readAsset(String path){
		StringBuilder builder = new StringBuilder();

		try {
			InputStream stream = context.getAssets().open(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String str = "";

			while (true) {
				str = reader.readLine();
				if(str == null){
					break;
				}
				builder.append(str);
			}
			stream.close();
		} catch (Exception e) {
			AppLog.logDebug(TAG, e.toString());
		}
		
		return builder.toString();
	}
	
	/**
	 * Calling this again does nothing. Stopping and destroying the WebView each have their own
	 * try, so a failure in the first still lets the second run.
	 */
	public void destroy(){
		if(destroyed)
			return;
		
		AppLog.logInfo(TAG, "destroy WebTranslate");
		destroyed = true;
		
		dismissProgress();
		
		if(webView != null){
			try{
				webView.stopLoading();
			}catch(Exception e){
				AppLog.logDebug(TAG, e.toString());
			}
			try{
				webView.destroy();
			}catch(Exception e){
				AppLog.logDebug(TAG, e.toString());
			}
		}
	}
}
