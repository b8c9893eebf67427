/*
 * Hosts a PlayListFragment built from the EntryProPlay passed in the "entry_alarm" extra, under a
 * header tinted favorite_header with back and clear buttons. Clear asks the fragment whether it is
 * empty and either shows a message or a confirmation whose Delete button calls the fragment's
 * createFavoriteLesson. updateTitle shows the fragment's entry count in the title and hides clear
 * when the count is zero. Any banner held in adView is paused and destroyed with the activity
 * lifecycle.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.DialogUtils;

import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.lesson.PlayListFragment;

public class FavoriteActivity extends FragmentActivity {
    EntryProPlay entry;
    PlayListFragment favoriteFragment;
    TextView titleView;
    View clearButton;
    View headerView;
    ViewGroup adContainer;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrap);
        // Volume keys adjust the media stream while this screen is in front, rather than the
        // ringer.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        int color = getResources().getColor(R.color.favorite_header);
        // Tints the status bar with the same color as the header set below.
        AdUtils.setStatusBarColor(this, color);

        findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.favorite_header));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        clearButton = findViewById(R.id.btnClear);
        // Starts visible; updateTitle hides it once the fragment reports zero entries.
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // favoriteFragment is assigned later in onCreate, but a click can only arrive
                // after onCreate returns, so it is set by then.
                if (favoriteFragment.isEmpty()) {
                    DialogUtils.showMessage(R.string.no_item_to_delete, FavoriteActivity.this);
                } else {
                    showDeleteAllDialog();
                }
            }
        });

        titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText(R.string.favorite_local);

        headerView = findViewById(R.id.header);

        // If the extra is missing, entry is null and is passed to newInstance as is.
        entry = (EntryProPlay) getIntent().getSerializableExtra("entry_alarm");
        favoriteFragment = PlayListFragment.newInstance(entry);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // replace swaps out any fragment already in the container; commit is asynchronous, so the
        // fragment's views exist only after the transaction runs.
        ft.replace(R.id.fragment, favoriteFragment);
        ft.commit();

        adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * With 3 entries the title becomes the favorite_local string followed by " (3)" and clear is
     * shown; with a null fragment or 0 entries the plain string is used and clear is hidden.
     */
    public void updateTitle() {
        String title;
        if (favoriteFragment != null && favoriteFragment.entryCount() > 0) {
            title = getString(R.string.favorite_local) + " (" + favoriteFragment.entryCount() + ")";
            clearButton.setVisibility(View.VISIBLE);
        } else {
            title = getString(R.string.favorite_local);
            clearButton.setVisibility(View.GONE);
        }
        titleView.setText(title);
    }

    /**
     * Delete dismisses the dialog, then hands the delete-all action to the fragment's
     * createFavoriteLesson; Cancel only dismisses.
     */
    final void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.favorite_delete_all);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                favoriteFragment.createFavoriteLesson();
            }
        });
        builder.setNegativeButton(R.string.btnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onPause() {
        // adView stays null unless a banner was set, so both lifecycle hooks check before use.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            // Cleared so a later call does not touch the destroyed view.
            adView = null;
        }
        super.onDestroy();
    }
}
