/*
 * Runs the app's home screen, which links its menu buttons to the lesson, phrase, word, speaking,
 * favorites, video, settings, account and reference screens. It loads the text data through
 * DataLoadTask with message id 1. At startup it first asks for external storage write access,
 * unless a permanent denial is already recorded. The load then reports to startupHandler, which
 * retries once through infoHandler if TextDatabase is still unavailable. Two local receivers on
 * the "add_favorite" action keep FavoriteDB up to date with entries sent from other screens. For
 * users who have not purchased, resumes and back presses may show ads, gated by the open count
 * stored in AppPrefs.
 */
package elvetra.co.hoctienganh;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import at.markushi.ui.CircleButton;

import com.dordalia.ActivityPro;
import com.elvetra.libs.account.AccountActivity;
import com.elvetra.libs.account.SignInActivity;
import com.elvetra.libs.ads.AdsListActivity;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.PreferenceUtils;
import com.elvetra.libs.common.RemoteLogger;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.video.VideoCategoryListActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.database.TextDatabase;
import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.entry.WebserviceMess;
import elvetra.co.hoctienganh.receiver.AlarmReceiver;
import elvetra.co.hoctienganh.settings.DataLoadTask;
import elvetra.co.hoctienganh.util.LanguageHelper;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Used as the tag when onBackPressed reports a missing text database through RemoteLogger.
     */
    public static String TAG = "HomeActivity";
    /**
     * Assigned only when onCreate finds a network, an open count above 1 and no purchase;
     * otherwise it stays null.
     */
    LinearLayout nativeAdLayout;

    /**
     * Receives the result of the first load. If the database is still unavailable, it records
     * storage as permanently denied and reloads with infoHandler, which is the second and last
     * check. Returning false lets the plain Handler's own handleMessage run, which does nothing.
     */
    private final Handler startupHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!TextDatabase.isAvailable(HomeActivity.this)) {
                AppPrefs.denyStoragePermanently(HomeActivity.this);
                loadData(infoHandler, true);
            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the references row follows the current LanguageHelper
        // result rather than the value at creation.
        if (LanguageHelper.isVietnamese(this)) {
            findViewById(R.id.ln_references).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ln_references).setVisibility(View.GONE);
        }

        if (!AppPrefs.isPurchased(this)) {
            // For an unpurchased user with these ads enabled, the popup is tried first and the
            // interstitial second. Either one returns early once shown, so the preload below only
            // runs when no ad appeared or when these ads are disabled.
            if (AppPrefs.shouldShowElvetraAd(this)) {
                // try the popup on roughly one resume in three
                if (System.currentTimeMillis() % 3 == 0) {
                    if (AdUtils.showPopupAd(this, 1115)) {
                        // A shown popup resets the open count to 0 and counts one more ad shown.
                        AppPrefs.setOpenCount(this, 0);//reset open count
                        AppPrefs.incrementAdsShown(this);
                        return;
                    }
                }
                if (AdLoader.showInterstitial(getApplicationContext())) {
                    return;
                }
            }

            // Preloading waits for an open count above 1. After a popup resets the count to 0,
            // onCreate must raise it to 2 again, which takes two further launches.
            if (AppPrefs.getOpenCount(this) > 1) {
                AdLoader.loadInterstitial(getApplicationContext());
            }
        }
    }


    /**
     * Second-stage check after the reload that treats storage as denied; the error dialog appears
     * only if the database is still unavailable then.
     */
    final Handler infoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (!TextDatabase.isAvailable(HomeActivity.this)) {
                DialogUtils.showErrorDialog(HomeActivity.this, null);
            }

            return false;
        }
    });

    /**
     * Handles the batch form of "add_favorite". It reads the "entries" extra and stops unless that
     * extra is an ArrayList; a missing extra is null and fails instanceof. Only when the auto-add
     * setting is on does it open one FavoriteDB, add the qualifying entries and close it.
     */
    private BroadcastReceiver favoritesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.logInfo("Report", "Receive broadcast");
            Serializable serializable = intent.getSerializableExtra("entries");

            if (!(serializable instanceof ArrayList))
                return;

            // Unchecked cast: an element that is not an EntryProPlay throws ClassCastException
            // inside the loop below.
            ArrayList<EntryProPlay> entries = (ArrayList<EntryProPlay>) serializable;

            if (AppPrefs.isAutoAddRemindInGame(context)) {
                FavoriteDB favoriteDB = new FavoriteDB(context);

                for (EntryProPlay entry : entries) {
                    // Only entries answered wrongly at least once are added: num_incorrect 0 is
                    // skipped, while 1 or 3 is added.
                    if (entry.getNum_incorrect() >= 1) {
                        favoriteDB.addFavoriteEntry(context, entry);
                    }
                }

                favoriteDB.closeDb();
            }
        }
    };

    /**
     * Handles the single-entry form of "add_favorite". Because both receivers listen on the same
     * action, every such broadcast reaches both, and each one returns early when its own extra is
     * absent. The entry's isFavorite flag decides between adding and removing, so one action both
     * sets and clears a favorite.
     */
    private BroadcastReceiver entryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields null and returns below; a Serializable of another type makes
            // this cast throw.
            EntryProPlay entry = (EntryProPlay) intent.getSerializableExtra("entry");

            if (entry == null)
                return;

            FavoriteDB favoriteDB = new FavoriteDB(context);

            //depending on the entry to decide the call function
            if (entry.isFavorite()) {
                favoriteDB.addFavoriteEntry(context, entry);
            } else {
                favoriteDB.removeFavoriteEntry(context, entry);
            }

            favoriteDB.closeDb();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);

        // Incremented before any of the checks below, so the first launch sees 1 and native or
        // interstitial ad loading starts no earlier than the second launch.
        AppPrefs.incrementOpenCount(this);

        // Registered here and unregistered in onDestroy, so both receivers live exactly as long as
        // this activity instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(entryReceiver,
                new IntentFilter("add_favorite"));

        LocalBroadcastManager.getInstance(this).registerReceiver(favoritesReceiver,
                new IntentFilter("add_favorite"));

        findViewById(R.id.imgBack).setVisibility(View.GONE);

        // Initialized before the native ad request below and the ad calls made from onResume.
        com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.ad_app_id));
        com.google.android.gms.ads.MobileAds.setAppMuted(true);

        AdUtils.applyStatusBarColor(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AdUtils.downloadAds(this);
        AdUtils.scheduleReminder(this, AlarmReceiver.class);

        setupExtraButtons();
        setupMainButtons();

        // The native ad is requested only online, for unpurchased users, from the second open
        // onwards.
        if (AdUtils.isNetworkAvailable(this)
                && AppPrefs.getOpenCount(this) > 1 && !AppPrefs.isPurchased(this)) {
            nativeAdLayout = (LinearLayout) findViewById(R.id.ln_native_ad);
            AdLoader.loadNativeAd(nativeAdLayout, this, getString(R.string.ad_native), R.drawable.btn_round_main_selector,
                    getResources().getColor(R.color.main), true);
        }

        // There are three paths. A recorded permanent denial loads at once. A missing permission
        // asks first and loads in onRequestPermissionsResult with the same request code 765. A
        // granted permission loads at once.
        if (AppPrefs.isStorageDenyPermanent(this)) {
            loadData(startupHandler, true);
        } else {
            if (AdUtils.hasStoragePermission(this) == false) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 765);
            } else {
                loadData(startupHandler, true);
            }
        }
    }

    /**
     * Handles only the storage request made in onCreate, which is matched by request code 765.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 765) {
            // A denial that the system no longer explains (no rationale to show) is recorded as
            // permanent, so later launches skip the request.
            if (!AdUtils.hasStoragePermission(this) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == false) {
                AppPrefs.denyStoragePermanently(this);
            }

            // The load runs whether the permission was granted or denied, so startup always
            // continues.
            loadData(startupHandler, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the two registrations in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favoritesReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(entryReceiver);
        super.onDestroy();
    }

    /**
     * Hides the chat row and makes the other-apps row open AdsListActivity.
     */
    private void setupExtraButtons() {
        findViewById(R.id.ln_home_chat).setVisibility(View.GONE);
        findViewById(R.id.ln_home_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.ln_home_other_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AdsListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Points the main buttons at onClick and hides rows by language. The video row is hidden for
     * an empty code or "other", the phrases row for "hi", and the references button's parent for
     * non-Vietnamese users.
     */
    private void setupMainButtons() {
        findViewById(R.id.btnHomeVideo).setOnClickListener(this);

        String langCode = AppPrefs.getCodeLanguage(this);
        if (langCode.equals("") || langCode.equals("other")) {
            findViewById(R.id.ln_video).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ln_video).setVisibility(View.VISIBLE);
        }

        if (langCode.equals("hi")) {
            findViewById(R.id.ln_phrases).setVisibility(View.GONE);
        }

        findViewById(R.id.btnHomeLesson).setOnClickListener(this);

        findViewById(R.id.btnHomeSpeaking).setOnClickListener(this);

        findViewById(R.id.btnHomePhrase).setOnClickListener(this);
        findViewById(R.id.btnHomeWord).setOnClickListener(this);
        findViewById(R.id.btnHomeFavorite).setOnClickListener(this);
        findViewById(R.id.btnAccount).setOnClickListener(this);
        findViewById(R.id.btnHomeSetting).setOnClickListener(this);

        CircleButton references = (CircleButton) findViewById(R.id.btnHomeThamKhao);
        references.setOnClickListener(this);

        if (LanguageHelper.isNotVietnamese(this)) {
            ((View) references.getParent()).setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds a request with message id 1 and runs DataLoadTask on the thread pool executor, so it
     * may run alongside other tasks. Its result goes to the given handler, which onBackPressed
     * passes as null. The progress display is enabled only when showProgress is true.
     */
    final void loadData(Handler handler, boolean showProgress) {
        WebserviceMess webMess = new WebserviceMess();
        webMess.setMessId(1);

        DataLoadTask t = new DataLoadTask(HomeActivity.this, handler, webMess);

        if (showProgress)
            t.enableProgress("", R.string.processing);

        t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    /**
     * If the text database is missing, this reports the file path and size, records a permanent
     * storage denial and starts a silent reload with no handler, and then goes on. An unpurchased
     * user past the first open may next get popup 1114, which defers finishing to
     * onActivityResult; otherwise the activity finishes here.
     */
    @Override
    public void onBackPressed() {
        if (TextDatabase.isAvailable(this) == false) {
            File file = TextDatabase.getDatabaseFile(this);
            // The report holds the path and byte size, for example "/path/file\n#0" for an empty
            // file, or "null (-1)" when there is no file at all.
            String stInfo = file == null ? "null (-1)" : file.getAbsolutePath() + "\n#" + file.length();
            RemoteLogger.reportUnexpected(TAG, "TextDB not exist\n" + stInfo, this);

            AppPrefs.denyStoragePermanently(HomeActivity.this);
            loadData(null, false);
        }

        if (AppPrefs.isPurchased(this) == false) {
            if (AppPrefs.getOpenCount(this) > 1) {
                if (AdUtils.showPopupAd(this, 1114)) {
                    AppPrefs.setOpenCount(this, 0);// reset open count
                    AppPrefs.incrementAdsShown(this);
                    return;
                }
            }
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Completes a back press that was deferred when popup 1114 was shown, by closing the home
        // screen once that returns.
        if (1114 == requestCode) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Lesson, phrase and word map to types 0, 1 and 2 and fall through to launch
     * LessonListActivity with that type. Favorite starts FavoriteActivity and sets -1 to skip that
     * launch. Speaking starts a load with message id 12 and hands off to speakingHandler, while
     * the remaining buttons start their own screens and return.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int type = 0;
        switch (v.getId()) {
            case R.id.btnHomeLesson:
                type = 0;
                break;
            case R.id.btnHomeSpeaking:
                WebserviceMess webMess = new WebserviceMess();
                webMess.setMessId(12);
                DataLoadTask t = new DataLoadTask(HomeActivity.this, speakingHandler, webMess);

                t.enableProgress("", R.string.processing);

                t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            case R.id.btnHomePhrase:
                type = 1;
                break;
            case R.id.btnHomeWord:
                type = 2;
                break;
            case R.id.btnHomeFavorite:
                intent = new Intent(HomeActivity.this, FavoriteActivity.class);
                startActivity(intent);
                type = -1;
                break;
            case R.id.btnHomeSetting:
                intent = new Intent(HomeActivity.this, SettingActivity.class);
                startActivity(intent);
                return;
            case R.id.btnAccount:
                // A false or absent login flag leads to SignInActivity with type_signin 1;
                // otherwise AccountActivity opens.
                boolean bool = PreferenceUtils.getBoolean(this, "__PREFS_BOOLEAN_LOG_IN__", false);
                if (bool) {
                    intent = new Intent(HomeActivity.this, AccountActivity.class);
                } else {
                    intent = new Intent(this, SignInActivity.class);
                    intent.putExtra("type_signin", 1);
                }
                startActivity(intent);
                return;
            case R.id.btnHomeVideo:
                intent = new Intent(this, VideoCategoryListActivity.class);
                intent.putExtra("PUT_DATA_COLOR_HEADER", getResources().getColor(R.color.video_header));
                startActivity(intent);
                return;
            case R.id.btnHomeThamKhao:
                intent = new Intent(this, ThamKhaoActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
        if (type == -1) {
            return;
        }

        intent = new Intent(this, LessonListActivity.class);
        intent.putExtra(LessonListActivity.activityTypeKey, type);
        startActivity(intent);
    }

    /**
     * Ignores a missing message, missing data or an empty list. Otherwise it opens ActivityPro
     * with the loaded entries, the speaking header color and an EntryProLesson built here with id
     * -1, category 3 and the speaking title.
     */
    Handler speakingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            WebserviceMess webMess = (WebserviceMess) msg.obj;
            if (webMess == null || webMess.getData() == null) {
                return false;
            }

            ArrayList<EntryProPlay> arrData = (ArrayList<EntryProPlay>) webMess.getData();
            if (arrData.size() == 0) {
                return false;
            }
            Intent intent = new Intent(HomeActivity.this, ActivityPro.class);
            intent.putExtra("entries", arrData);
            intent.putExtra("color", getResources().getColor(R.color.speaker_header));
            EntryProLesson entry = new EntryProLesson();
            entry.setId(-1);
            entry.setCate_id(3);
            entry.setName(HomeActivity.this.getString(R.string.speaking));
            intent.putExtra("entry", entry);
            startActivity(intent);

            return false;
        }
    });
}
