/*
 * Word list fragment that shows every favorite entry and can highlight one entry passed in at
 * creation. newInstance stores that entry in the arguments and onCreate reads it back.
 * fetchEntries loads all favorites from FavoriteDB, and createFavoriteLesson empties the table and
 * then reloads. Once entries load, onEntriesLoaded waits half a second, then highlights and
 * scrolls to the row whose id matches.
 */
package elvetra.co.hoctienganh.lesson;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.entry.EntryProPlay;

public class PlayListFragment extends WordListFragment {
  EntryProPlay playEntry;

  public static PlayListFragment newInstance(EntryProPlay entry) {
    Bundle args = new Bundle();
    // The key must match the one read in onCreate.
    args.putSerializable("entry_alarm", entry);
    PlayListFragment fragment = new PlayListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments is used without a null check, so the fragment must be created through
    // newInstance. A null entry just turns highlighting off.
    playEntry = (EntryProPlay) getArguments().getSerializable("entry_alarm");
  }

  @Override
  ArrayList<EntryProPlay> fetchEntries() {
    // Returning an empty list when detached avoids opening the database with a null activity.
    if(getActivity() == null) return new ArrayList<>();
    FavoriteDB favoriteDB = new FavoriteDB(getActivity());
    ArrayList<EntryProPlay> result = favoriteDB.getAllFavorites();
    favoriteDB.closeDb();
    return result;
  }

  public void createFavoriteLesson() {
    FavoriteDB db = new FavoriteDB(getContext());
    // Deletes every favorite; loadEntries then re-runs fetchEntries so the list reflects the
    // emptied table.
    db.removeAllFavorites();
    db.closeDb();
    loadEntries();
  }

  @Override
  void onEntriesLoaded() {
    if(playEntry != null) {
      // Select and scroll to the entry passed in the arguments once the list is shown
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // The delayed task can outlive the screen, so it stops if the activity is gone or
          // finishing.
          if(getActivity() == null || getActivity().isFinishing()) return;
          for(int i = 0; i < entries.size(); i++) {
            // Matches by id, and the first match wins; when nothing matches, nothing is
            // highlighted.
            if(entries.get(i).getId() == playEntry.getId()) {
              adapter.setHighlightedPosition(i);
              adapter.notifyDataSetChanged();
              // Header rows come first in the list view, so the adapter index is shifted by their
              // count; for example, index 3 with one header selects position 4.
              listView.setSelection(i + listView.getHeaderViewsCount());
              break;
            }
          }
        }
      }, 500l);
    }
  }
}
