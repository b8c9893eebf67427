/*
 * Screen that downloads one file to a path given in its launching Intent, shows progress, and
 * reports the outcome through its result code. onCreate reads the extras into fields and starts a
 * DownloadTask. That task reads those fields and writes downloadedBytes and fileSize back while
 * updating the progress bar and status text held here. finish cancels the task, so closing the
 * screen also stops the background download.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;

public class ActivityDownloadLibs extends Activity {

    /**
     * DownloadTask uses this tag for its log reports too.
     */
    public static String logTag = "ActivityDownloadLibs";
    ProgressBar progressBar;
    TextView statusText;
    DownloadTask downloadTask;

    String url;
    String fallbackUrl;
    String destPath;
    boolean unzip = false;
    boolean largeFile = false;
    /**
     * Running byte count, written by DownloadTask and reset to zero before a fallback attempt.
     */
    long downloadedBytes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.activity_download_libs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing "url" or "des" extra is not checked here; the task later returns an error text
        // for it instead.
        url = getIntent().getStringExtra("url");
        fallbackUrl = getIntent().getStringExtra("url2");
        destPath = getIntent().getStringExtra("des");
        unzip = getIntent().getBooleanExtra("unzip", false);
        largeFile = getIntent().getBooleanExtra("isLarge", false);
        progressBar = (ProgressBar) findViewById(IdRes.progressBar);
        statusText = (TextView) findViewById(IdRes.txtDownloadStatus);
        setFinishOnTouchOutside(false);
        findViewById(IdRes.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel code RESULT_FIRST_USER + 1 is kept apart from plain
                // RESULT_FIRST_USER, which marks a failure.
                setResult(RESULT_FIRST_USER + 1);
                finish();
            }
        });

        // Without a network the task is never created; dismissing the message sets the failure
        // code and closes the screen.
        if (!AdUtils.isNetworkAvailable(this)) {
            DialogUtils.showMessage(StringRes.error_no_network, this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    setResult(RESULT_FIRST_USER);
                    finish();
                    return false;
                }
            }));
            return;
        }
        downloadTask = new DownloadTask(this);
        // The thread pool executor lets this task run without queuing behind other AsyncTasks on
        // the default serial executor.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Content length from the connection, -1 when the server gives none; DownloadTask divides by
     * it to get the percentage.
     */
    long fileSize;

    @Override
    public void finish() {
        // downloadTask is still null when the network check returned early. cancel(true) also
        // interrupts the worker, and the copy loop checks isCancelled before each write.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        super.finish();
    }
}
