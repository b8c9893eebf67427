/*
 * Supplies the tab titles and page fragments for a pager belonging to a SpeakingActivity. Titles
 * come from the R.array.tabs string array, and its length sets the page count, so both speaking
 * pages appear only when the array has at least two entries. Page 0 shows the word entries carried
 * by the activity's launching intent. Page 1 shows entries loaded from SpeakingDatabase and marks
 * the fragment as the favorite list. Any page past these two is a blank Fragment.
 */
package elvetra.co.hoctienganh;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.libs.speaking.SpeakingDatabase;
import com.elvetra.libs.speaking.SpeakingFragment;

import java.util.ArrayList;

public class SpeakingPagerAdapter extends FragmentPagerAdapter {
    private String tabTitles[] = new String[]{};
    final SpeakingActivity activity;

    public SpeakingPagerAdapter(SpeakingActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        Context context = activity.getApplicationContext();
        // The titles are read once here, so the adapter's page count stays fixed for its lifetime.
        tabTitles = context.getResources().getStringArray(R.array.tabs);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        boolean isFavorite = false;
        switch (position) {
            case 0:
                // Tab 0 needs the launching intent to carry an "entries" extra holding an
                // ArrayList of GameWordEntry.
                Bundle bundle = activity.getIntent().getExtras();
                // The cast is unchecked, so a list holding another element type fails only later,
                // when the fragment reads an element.
                @SuppressWarnings("unchecked")
                ArrayList<GameWordEntry> entries = (ArrayList<GameWordEntry>) bundle.getSerializable("entries");
                fragment = SpeakingFragment.newInstance(entries, new EntryProLesson(), isFavorite);
                break;
            case 1:
                // This is the only case that sets isFavorite, so page 0 always passes false.
                isFavorite = true;
                // A new SpeakingDatabase is created each time the pager asks for this page.
                SpeakingDatabase db = new SpeakingDatabase(activity);
                ArrayList<GameWordEntry> data = db.loadEntries(false);
                fragment = SpeakingFragment.newInstance(data, new EntryProLesson(), isFavorite);
                break;
            default:
                // Extra pages get an empty Fragment instead of null, so getItem never returns
                // null.
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

}
