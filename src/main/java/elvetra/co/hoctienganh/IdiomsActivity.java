/*
 * Lists idioms in a ListView, under a colored header and above a banner ad. onCreate sets up the
 * screen and starts DataLoadTask with message id 10. Its result arrives in loadHandler, which
 * hides the progress bar and binds the entries through IdiomAdapter. The banner's AdView is
 * resumed, paused and destroyed along with the activity.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;

import java.util.ArrayList;

import elvetra.co.hoctienganh.adapter.IdiomAdapter;
import elvetra.co.hoctienganh.entry.IdiomEntry;
import elvetra.co.hoctienganh.entry.WebserviceMess;
import elvetra.co.hoctienganh.settings.DataLoadTask;

public class IdiomsActivity extends Activity {
    ListView idiomsList;
    ArrayList<IdiomEntry> entries;
    Handler loadHandler;
    IdiomAdapter adapter;
    ProgressBar progressBar;
    ViewGroup adContainer;
    int colorId;
    com.google.android.gms.ads.AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_idioms_or_grammar);

        // A color_id of 0, meaning absent, falls back to thamkhao_header for both the status bar
        // and the header.
        colorId = getIntent().getIntExtra("color_id", 0);

        if (colorId == 0)
            colorId = R.color.thamkhao_header;

        AdUtils.setStatusBarColor(this, getResources().getColor(colorId));
        View header = findViewById(R.id.header);
        header.setBackgroundColor(getResources().getColor(colorId));

        idiomsList = (ListView) findViewById(R.id.idioms_or_grammer_list);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.idioms);

        adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
        adView = AdLoader.loadBanner(this, adContainer);

        loadIdioms();
    }

    /**
     * The handler is created before the task so the task has a target for its result. The task
     * runs without a progress dialog; the layout's progress bar shows progress instead, until the
     * handler hides it.
     */
    @SuppressLint("NewApi")
    private void loadIdioms() {
        loadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                WebserviceMess mess = (WebserviceMess) msg.obj;

                // entries is taken only from the first result; a later message reuses that list,
                // but the adapter is rebuilt each time.
                if (entries == null) {
                    entries = (ArrayList<IdiomEntry>) mess.getData();
                }

                progressBar.setVisibility(View.GONE);
                adapter = new IdiomAdapter(IdiomsActivity.this, entries);
                idiomsList.setAdapter(adapter);

                return false;
            }
        });

        WebserviceMess webMess = new WebserviceMess();
        webMess.setMessId(10);

        DataLoadTask t = new DataLoadTask(this, loadHandler, webMess);

        t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        // adView is null when loadBanner returned none or after onDestroy cleared it.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            // Cleared after destroy so that any later resume or pause skips the banner.
            adView = null;
        }

        super.onDestroy();
    }
}
