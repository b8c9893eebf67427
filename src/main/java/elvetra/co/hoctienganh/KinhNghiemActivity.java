/*
 * Shows a fixed list of article names from a string array and, when one is tapped, opens the
 * matching bundled HTML page in HtmlActivity. The header color comes from the launching intent's
 * "color_id" extra and is passed on to the HTML screen, so both screens share one color. The title
 * comes from the "title" extra. A banner ad is created into the lnAdmob container in onCreate, and
 * its pause, resume and destroy follow the activity lifecycle. The container is hidden on resume
 * once a purchase is recorded.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.net.AppPrefs;

import elvetra.co.hoctienganh.util.AppUtil;

public class KinhNghiemActivity extends FragmentActivity {

    TextView titleView;
    String title = "";
    String contentPath = "";
    ViewGroup adContainer;
    AdView adView;

    ListView listView;

    int headerColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);


        // The extra holds a color resource ID, not a color value. The default 0 means none was
        // given, so the section's own header color resource is used instead.
        headerColor = getIntent().getIntExtra("color_id", 0);
        if (headerColor == 0)
            headerColor = R.color.kinhnghiem_header;
        AdUtils.setStatusBarColor(this, getResources().getColor(headerColor));
        title = getIntent().getStringExtra("title");
        contentPath = getIntent().getStringExtra("path");

        findViewById(R.id.header).setBackgroundColor(getResources().getColor(headerColor));

        listView = (ListView) findViewById(R.id.listview);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_simple, R.id.txtTitle,
                getResources().getStringArray(R.array.kinhnghiem_name));

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name array and the kinhnghiem_id array are matched by position, so both must
                // keep the same order and length. The tapped row's ID is appended as a file name
                // under the app's html/kinhnghiem assets.
                String path = "file:///android_asset/html/kinhnghiem/" + getResources().getStringArray(R.array.kinhnghiem_id)[position];
                Intent intent = new Intent(KinhNghiemActivity.this, HtmlActivity.class);
                // The next screen gets the fixed section name as its title, not the tapped row's
                // name.
                intent.putExtra("title", getString(R.string.kinh_nghiem));
                intent.putExtra("path", path);
                // The resource ID is forwarded rather than the resolved color, so HtmlActivity can
                // do the same lookup and fallback.
                intent.putExtra("color_id", headerColor);
                startActivity(intent);
            }
        });

        setupBackButton();

        titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText(title);

        adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
        adView = AdLoader.createAdView(this, adContainer);
        AppUtil.applyArialFont(this, findViewById(android.R.id.content));
    }


    private void setupBackButton() {
        ImageView btnBack = (ImageView) findViewById(R.id.imgBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    /**
     * Both the header back icon and the system back key route here, so closing behavior is changed
     * in one place.
     */
    final void closeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    protected void onResume() {
        // This check runs on every resume, so a purchase recorded while the user was away hides
        // the banner on return. The ad view itself is still resumed.
        if (AppPrefs.isPurchased(this)) {
            adContainer.setVisibility(View.GONE);
        }
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            // Clearing the field after destroy makes the null checks in onPause and onResume skip
            // a destroyed view.
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
