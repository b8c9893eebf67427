/*
 * Shows the word or phrase entries of one lesson, or of a local favorites list when the lesson
 * argument is null, under a header that opens games, speaking and practice screens. onCreate reads
 * the lesson from the entry argument, and onCreateView adds the header and starts a worker thread
 * that calls the subclass's fetchEntries. handler then fills the adapter, updates the host
 * activity's title and calls onEntriesLoaded. Header actions check the loaded entries, create a
 * placeholder lesson when none exists, and call BaseLessonListFragment's static start methods.
 * onResume re-marks favorites and redraws, and onDestroy cancels image loads.
 */
package elvetra.co.hoctienganh.lesson;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.entry.EntryProLesson;

import java.util.ArrayList;

import elvetra.co.hoctienganh.FavoriteActivity;
import elvetra.co.hoctienganh.PhraseWordDetailActivity;
import elvetra.co.hoctienganh.R;
import elvetra.co.hoctienganh.adapter.PlayAdapter;
import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.playlist.ListHeaderView;

public abstract class WordListFragment extends Fragment {
    View emptyView;

    ListView listView;

    ProgressBar progressBar;

    /**
     * Created on the first non-empty load and reused afterwards.
     */
    PlayAdapter adapter;

    ListHeaderView headerView;

    EntryProLesson lesson;

    /**
     * Last list delivered by handler; null until the first load finishes.
     */
    ArrayList<EntryProPlay> entries;

    /**
     * Called on a worker thread, so implementations must not touch views.
     */
    abstract ArrayList<EntryProPlay> fetchEntries();

    /**
     * Called on the main thread after the views are updated, for empty results as well.
     */
    abstract void onEntriesLoaded();

    /**
     * Unlike the handlers in BaseLessonListFragment, this one does not check whether the activity is
     * still alive before touching views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            entries = (ArrayList<EntryProPlay>) msg.obj;
            // A null or empty list shows the no-data view and leaves the adapter's old data in
            // place behind the hidden list.
            if (entries == null || entries.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                if (adapter == null) {
                    adapter = new PlayAdapter(getActivity(), false);
                    // Images load only for cate_id 3 lessons, decided once when the adapter is
                    // created.
                    adapter.setLoadImage(lesson != null && lesson.getCate_id() == 3);
                    adapter.setShowDescription(false);
                    listView.setAdapter(adapter);
                }
                adapter.setPlays(entries);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);

                AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                alpha.setFillBefore(false);
                alpha.setDuration(300);
                listView.startAnimation(alpha);

                listView.setVisibility(View.VISIBLE);
            }
            // Only these two host activities have their title refreshed; other hosts are skipped.
            if (getActivity() instanceof FavoriteActivity) {
                ((FavoriteActivity) getActivity()).updateTitle();
            } else if (getActivity() instanceof PhraseWordDetailActivity) {
                ((PhraseWordDetailActivity) getActivity()).updateTitle();
            }
            onEntriesLoaded();
            return false;
        }
    });


    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.cancelImageLoads();
        }
        super.onDestroy();
    }

    /**
     * Returns 0 before the first load finishes.
     */
    public int entryCount() {
        if (entries == null) {
            return 0;
        } else {
            return entries.size();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set; a missing entry value leaves lesson null, which the header
        // actions replace with a placeholder lesson.
        lesson = (EntryProLesson) getArguments().getSerializable("entry");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_word_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyView = rootView.findViewById(R.id.txtNoData);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        setupHeader();
        loadEntries();
        return rootView;
    }

    protected void setupHeader() {
        // header with game, speaking and practice actions
        if (headerView != null) {
            return;
        }
        headerView = new ListHeaderView(getActivity());
        headerView.setOnGameOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });

        headerView.setOnSpeakingOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPro();
            }
        });

        headerView.setOnPracticeOnclick(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Practice actions need at least one entry; otherwise an error alert is shown.
                if (entries == null || entries.size() <= 0) {
                    DialogUtils.showAlert(R.string.error_title, R.string.error, getActivity());
                    return false;
                }

                if (lesson == null) {
                    lesson = createFavoriteLesson();
                }

                switch (item.getItemId()) {
                    case R.id.popup_menu_complete:
                        // Inside this listener, this is the listener object rather than the
                        // fragment, so screens started here go through context.startActivity
                        // instead of returning a result.
                        BaseLessonListFragment.startListening(getActivity(), lesson, entries, this);
                        break;
                    case R.id.popup_menu_excersise:
                        BaseLessonListFragment.startPractice(2, getActivity(), lesson, entries, this);
                        break;
                    case R.id.popup_menu_excersise2:
                        BaseLessonListFragment.startPractice(1, getActivity(), lesson, entries, this);
                        break;

                    case R.id.popup_menu_review:
                        BaseLessonListFragment.startReview(getActivity(), lesson, entries, this);
                        break;
                }
                return true;
            }
        });
        listView.addHeaderView(headerView);
    }

    void startGame() {
        // Games need more than five entries; exactly five or fewer shows the game error alert.
        if (entries == null || entries.size() <= 5) {
            DialogUtils.showAlert(R.string.app_name, R.string.error_game, getActivity());
            return;
        }

        if (lesson == null) {
            lesson = createFavoriteLesson();
        }
        BaseLessonListFragment.startGame(getActivity(), lesson, entries, this);
    }

    /**
     * Placeholder with id -1 and cate_id 2, so startGame keeps font size 20 and listening,
     * practice and review are all allowed.
     */
    private EntryProLesson createFavoriteLesson() {
        EntryProLesson l = new EntryProLesson();
        l.setId(-1);
        l.setName(getString(R.string.favorite_local));
        l.setCate_id(2);
        return l;
    }

    void startPro() {
        if (entries == null || entries.size() <= 0) {
            DialogUtils.showAlert(R.string.error_title, R.string.error, getActivity());
            return;
        }
        if (lesson == null) {
            lesson = createFavoriteLesson();
        }
        BaseLessonListFragment.startPro(getActivity(), lesson, entries, this);
    }

    /**
     * fetchEntries runs on a worker thread and its list goes to handler on the main thread.
     */
    protected void loadEntries() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.obj = fetchEntries();
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onResume() {
        // Skipped until the first load has set entries and adapter; afterwards favorite flags are
        // marked again on the loaded entries so changes made in other screens show up.
        if (entries != null && adapter != null && getActivity() != null) {
            FavoriteDB db = new FavoriteDB(getContext());
            db.markFavorites(entries);
            db.closeDb();
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Also true before the first load finishes.
     */
    public boolean isEmpty() {
        return entries == null || entries.size() == 0;
    }
}
