/*
 * Lists the languages from the LanguageCodes string array, each entry split at its comma into a
 * display name and a locale code kept in two parallel arrays. The list position picks from both
 * arrays. Tapping a language stores its locale and name in AppPrefs, opens HomeActivity and closes
 * this screen.
 */
package elvetra.co.hoctienganh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elvetra.libs.net.AppPrefs;

import elvetra.co.hoctienganh.adapter.LanguageAdapter;

/**
 * support choose language
 */
public class ChooseLanguageActivity extends Activity {
    /**
     * Raw resource entries of the form "name,locale"; languageNames and languageLocales hold the
     * split parts at the same index, which is also the list position.
     */
    String[] languageCodes;
    String[] languageNames;
    String[] languageLocales;
    ListView languageList;
    LanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        setTitle(R.string.choose_language);
        languageCodes = getResources().getStringArray(R.array.LanguageCodes);
        languageNames = new String[languageCodes.length];
        languageLocales = new String[languageCodes.length];

        for (int i = 0; i < languageCodes.length; i++) {
            String language = languageCodes[i];
            // Each entry needs at least one comma or arr[1] throws; text after a second comma is
            // dropped. For example "English, en" gives name "English" and locale "en" after
            // trimming.
            String[] arr = language.split(",");
            languageNames[i] = arr[0].trim();
            languageLocales[i] = arr[1].trim();
        }

        languageList = (ListView) findViewById(R.id.list_language);
        adapter = new LanguageAdapter(this, languageNames);
        languageList.setAdapter(adapter);
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(ChooseLanguageActivity.this, getResources().getString(R.string.choose_language) + languageNames[position], Toast.LENGTH_SHORT).show();
                // The adapter was built from languageNames in array order, so position indexes the
                // matching locale as well.
                AppPrefs.setCodeLanguage(ChooseLanguageActivity.this, languageLocales[position]);
                AppPrefs.setLanguage(ChooseLanguageActivity.this, languageNames[position]);
                Intent intent = new Intent(ChooseLanguageActivity.this, HomeActivity.class);
                startActivity(intent);
                // Finishing here keeps this screen out of the back stack, so Back from
                // HomeActivity does not return to it.
                ChooseLanguageActivity.this.finish();
            }
        });
    }

    /**
     * Does nothing and skips the superclass call, so no view state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
