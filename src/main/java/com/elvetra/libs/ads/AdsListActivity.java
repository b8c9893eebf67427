/*
 * Shows a list of ad entries fetched in the background. onCreate sets up the screen and calls
 * loadAds, which fades in a progress indicator and starts a WebserviceTask that reports back
 * through the handler. The handler callback hides the indicator, moves entries whose package is
 * already installed to the end, and fills the ListView through an AdEntryAdapter. When no data
 * comes back and there is no network, it offers a dialog that closes the screen instead. Both exit
 * paths play the same zoom transition.
 */
package com.elvetra.libs.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.AnimRes;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.adapter.AdEntryAdapter;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.net.WebserviceTask;

import java.util.ArrayList;

public class AdsListActivity extends Activity {

    ListView listView;
    ArrayList<AdEntry> ads;
    AdEntryAdapter adapter;
    View progressBar;

    /**
     * Messages are handled on the looper of the thread that built the activity. Returning false
     * lets Handler.handleMessage run as well, which does nothing by default.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @SuppressLint({"InlinedApi","NewApi"})
        @Override
        public boolean handleMessage(Message message) {
            // Results that arrive after the activity has started finishing are dropped, so no
            // views or dialogs are touched.
            if(isFinishing())
                return false;
            progressBar.setVisibility(View.GONE);
            WebserviceMess mess= (WebserviceMess) message.obj;
            ads= (ArrayList<AdEntry>) mess.getData();

            if(ads!=null){
                // Move apps that are already installed to the end of the list
                ArrayList<AdEntry> ins=new ArrayList<>();
                // Removing at i shifts the next entry into slot i, so i is stepped back to recheck
                // that slot. For example, with [A, B, C] and A installed, A moves to ins and the
                // loop goes on with B at index 0. Installed entries keep their relative order when
                // appended.
                for(int i=0;i<ads.size();i++) {
                    if (AdUtils.isPackageInstalled(AdsListActivity.this, ads.get(i).getPack())) {
                        ins.add(ads.get(i));
                        ads.remove(i);
                        i--;
                    }
                }

                ads.addAll(ins);
                // An empty list leaves only the spacers visible, and no dialog is shown.
                if(ads.size()>0) {
                    adapter = new AdEntryAdapter(AdsListActivity.this, ads);
                    listView.setAdapter(adapter);

                    AdUtils.fadeView(listView, 0.0f, 1.0f, 400);
                }
            }else {
                // A null result while the network is up leaves the list empty with no message.
                if(!AdUtils.isNetworkAvailable(AdsListActivity.this)){
                    showNoNetworkDialog();
                }
            }

            return false;
        }
    };

    final void showNoNetworkDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(StringRes.app_name);
        builder.setMessage(StringRes.error_no_network);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // OK closes both the dialog and this screen, so the screen does not stay open
                // after this error.
                AdsListActivity.this.finish();
            }
        });

        builder.show();
    }
    Handler handler=new Handler(handlerCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.activity_ads_list);
        AdUtils.applyStatusBarColor(this);

        // A null or empty title extra keeps the layout's own title text.
        String title= getIntent().getStringExtra("title");
        if(title!=null && !title.equals(""))
            ((TextView)findViewById(IdRes.txtTitle)).setText(title);
        progressBar=findViewById(IdRes.progressBar);

        findViewById(IdRes.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsListActivity.this.finish();
            }
        });

        loadAds();

        listView=(ListView)findViewById(IdRes.listSoft);
        // A zero cache color hint makes the list's scrolling cache transparent, so the background
        // shows through while scrolling.
        listView.setCacheColorHint(0);

        // Spacer views above and below the list
        listView.addHeaderView(AdUtils.createSpacerView(this, 20));
        listView.addFooterView(AdUtils.createSpacerView(this,100));
    }

    protected void loadAds(){
        // Fades the indicator to 0.9 opacity while the request runs; the handler hides it when a
        // result arrives.
        AdUtils.fadeView(progressBar, 0.0f, 0.9f, 2000);
        WebserviceMess mess=new WebserviceMess();
        mess.setMessId(8);
        // Message id 8 selects the request. The thread pool executor lets the task run alongside
        // other AsyncTasks instead of queuing behind them on the serial default.
        new WebserviceTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void finish() {
        super.finish();

        // Set right after super.finish so the zoom animation replaces the default exit animation.
        overridePendingTransition(AnimRes.zoom_in, AnimRes.zoom_out);
    }
    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity; the transition is applied here as well.
        super.onBackPressed();
        overridePendingTransition(AnimRes.zoom_in, AnimRes.zoom_out);
    }
}
