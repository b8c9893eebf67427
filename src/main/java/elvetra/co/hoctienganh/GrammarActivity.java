/*
 * Lists grammar topics that DataLoadTask loads in the background for a WebserviceMess request with
 * id 11. The result comes back through a Handler on the main thread, which fills grammarEntries
 * and sets the adapter. Tapping a topic opens GrammarDetailActivity with the header color, the
 * topic id and its English title. The header and status bar use the "color_id" extra, or
 * grammar_header if it is absent. A banner ad is loaded into lnAdmob and resumed, paused and
 * destroyed with the activity.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;

import java.util.ArrayList;

import elvetra.co.hoctienganh.adapter.GrammarAdapter;
import elvetra.co.hoctienganh.entry.GrammarEntry;
import elvetra.co.hoctienganh.entry.WebserviceMess;
import elvetra.co.hoctienganh.settings.DataLoadTask;

public class GrammarActivity extends Activity {

    /**
     * Holds a color resource id, not a color value; 0 means none was passed.
     */
    int colorId;
    ListView listView;
    GrammarAdapter adapter;
    ArrayList<GrammarEntry> grammarEntries;
    ProgressBar progressBar;
    ViewGroup adContainer;
    AdView adView;
    Handler handler;


    @Override
    public void onCreate(Bundle saveInstantStace) {
        super.onCreate(saveInstantStace);
        setContentView(R.layout.activity_idioms_or_grammar);

        // The default 0 means the extra is absent, in which case grammar_header is used.
        colorId = getIntent().getIntExtra("color_id", 0);
        if (colorId == 0) {
            colorId = R.color.grammar_header;
        }
        int color = getResources().getColor(colorId);
        AdUtils.setStatusBarColor(this, color);

        listView = (ListView) findViewById(R.id.idioms_or_grammer_list);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.header).setBackgroundColor(getResources().getColor(colorId));

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.grammar);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GrammarActivity.this, GrammarDetailActivity.class);
                // grammarEntries is null until the handler runs, but the list has no adapter and
                // so no rows before then, which means a click always finds it filled.
                GrammarEntry item = grammarEntries.get(position);
                // Forwarding colorId makes the detail screen use the same header color.
                intent.putExtra("color_id", colorId);
                intent.putExtra("MESS_GRAMMAR_ID", item.getId());
                intent.putExtra("MESS_GRAMMAR_EN_TITLE", item.getEnTitle());
                startActivity(intent);
            }
        });

        adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
        // The lifecycle methods below null-check adView before using it.
        adView = AdLoader.loadBanner(this, adContainer);
        loadGrammar();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @SuppressLint("NewApi")
    private void loadGrammar() {
        // The Handler is created on the thread running onCreate, so handleMessage runs on the main
        // thread and can touch the views.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                WebserviceMess mess = (WebserviceMess) msg.obj;
                // Only the first delivered list is kept; a later message just rebuilds the adapter
                // over the same entries.
                if (grammarEntries == null) {
                    grammarEntries = (ArrayList<GrammarEntry>) mess.getData();
                }
                progressBar.setVisibility(View.GONE);
                adapter = new GrammarAdapter(GrammarActivity.this, grammarEntries);
                listView.setAdapter(adapter);
                // Returning false lets the message also reach Handler.handleMessage, which does
                // nothing by default on a plain Handler.
                return false;
            }
        });

        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(11);

        // executeOnExecutor needs API 11 (hence NewApi), and the thread pool lets this task run
        // alongside other AsyncTasks instead of queueing behind them.
        new DataLoadTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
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
        // Destroying the banner before super releases its resources while the activity is still
        // valid; nulling it stops later use.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }
}
