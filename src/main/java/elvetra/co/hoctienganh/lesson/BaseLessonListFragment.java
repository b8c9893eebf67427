/*
 * Shows a list of lessons and, when a lesson action is tapped, loads that lesson's entries off the
 * main thread and opens the matching study screen. onCreateView starts a worker thread that calls
 * the subclass's fetchLessons and posts the result to lessonsHandler, which fills the adapter and
 * switches between the list and the empty view. onItemAction stores the lesson and mode, then
 * loadEntries tags a background load with a fresh request number. loadHandler drops replies with
 * an older number, and for a cate_id 0 lesson with no local audio it starts a download before
 * openMode runs. The static start methods build the study intents and are also called by
 * WordListFragment, and a 104 result while lessons is loaded re-syncs progress and redraws the
 * list.
 */
package elvetra.co.hoctienganh.lesson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dordalia.ActivityPro;
import com.dordalia.ActivityProConversation;
import com.elvetra.libs.ReviewActivityApp;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.common.ActivityDownloadLibs;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.practice.ListeningPracticeActivity;
import com.elvetra.tienganhlopx.games.GameHomeActivity;

import java.util.ArrayList;

import elvetra.co.hoctienganh.R;
import elvetra.co.hoctienganh.adapter.LessonAdapter;
import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.entry.WordEntryPracticePlay;
import elvetra.co.hoctienganh.playlist.LessonItemListener;
import elvetra.co.hoctienganh.util.AppUtil;
import elvetra.co.hoctienganh.util.EntryLoader;
import elvetra.co.hoctienganh.util.LanguageHelper;

public abstract class BaseLessonListFragment extends Fragment implements LessonItemListener {
    /**
     * Passed to adapter.setShowDetails each time a lesson list is delivered.
     */
    protected boolean selectable = false;
    /**
     * Starts at -1 and is passed to syncLessonProgress; nothing in this class changes it.
     */
    int lessonPosition = -1;
    ListView listView;
    ProgressBar progressBar;
    LessonAdapter adapter;
    ArrayList<EntryProLesson> lessons;
    /**
     * Last entry list delivered by loadHandler; a successful audio download reuses it through
     * openMode.
     */
    ArrayList<EntryProPlay> entries;
    EntryProLesson lesson;
    /**
     * Action chosen by onItemAction: 1 game, 2 pro, 3 review, 4 listening, 5 and 6 practice; any
     * other value makes openMode do nothing.
     */
    int mode;
    /**
     * Raised by one on each loadEntries call; only a reply carrying the current value is acted on.
     */
    int loadRequest;
    View emptyView;
    /**
     * Empty header row with padding, added to the list in onCreateView.
     */
    LinearLayout headerLayout;

    /**
     * Receives entries loaded by loadEntries. It reads the lesson and mode fields set by
     * onItemAction, so a message from a load that a later tap replaced is dropped.
     */
    Handler loadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A reply can arrive after the fragment is detached or the activity is closing, when
            // getActivity could not be used for dialogs or screens.
            if (getActivity() == null || getActivity().isFinishing()) {
                return false;
            }
            // Example: two quick taps start requests 1 and 2; the reply for 1 has arg1 = 1 while
            // loadRequest is 2, so it is dropped and only the second tap opens a screen.
            if (msg.arg1 != loadRequest) {
                return false;
            }
            entries = (ArrayList<EntryProPlay>) msg.obj;
            // A null or empty result ends here silently, so openMode's error alert is not reached
            // on this path.
            if (entries == null || entries.size() == 0) {
                return false;
            }
            // cate_id 0 lessons need a local audio file; when none is found the download runs
            // first, and onActivityResult calls openMode with these stored entries once it reports
            // success.
            if (lesson.getCate_id() == 0) {
                String audioFile = AppUtil.getAudioFile(getActivity(), lesson.getMd5());
                if (audioFile == null || audioFile.equals("")) {
                    downloadAudio();
                    return false;
                }
            }
            openMode(entries);
            return false;
        }
    });

    Handler lessonsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return false;
            }
            // Runs on the main thread with the list returned by fetchLessons.
            progressBar.setVisibility(View.GONE);
            lessons = (ArrayList<EntryProLesson>) msg.obj;
            // The adapter is built once and reused, so later deliveries only swap its data.
            if (adapter == null) {
                adapter = new LessonAdapter(getActivity(), BaseLessonListFragment.this);
                listView.setAdapter(adapter);
            }
            adapter.setLessons(lessons);
            adapter.setShowDetails(selectable);
            adapter.notifyDataSetChanged();
            // Fades the list in over 300 ms each time a list arrives.
            AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
            alpha.setFillBefore(false);
            alpha.setDuration(300);
            listView.startAnimation(alpha);


            // A null or empty list hides the list and shows the no-data view instead.
            if (lessons == null || lessons.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });

    /**
     * Posted by the progress sync thread in onActivityResult, because notifyDataSetChanged has to
     * run on the main thread.
     */
    Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return false;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    });

    /**
     * Called on a worker thread, so implementations must not touch views.
     */
    abstract ArrayList<EntryProLesson> fetchLessons();

    public static void startGame(Activity context, EntryProLesson lesson,
                                 ArrayList<EntryProPlay> entries, Object host) {
        if (context == null || lesson == null || entries == null || host == null) {
            return;
        }

        Intent intent = new Intent(context, GameHomeActivity.class);
        intent.putExtra("entries", entries);
        intent.putExtra("entry", lesson);
        // Defaults are font size 20 and six flags with the last one off. For cate_id 0 the fifth
        // flag is also turned off and the conversation extras name the audio by the lesson md5 in
        // the audio folder; cate_id 2 keeps 20, and every other category gets 30. Example: cate_id
        // 3 gives font 30 and flags {1,1,1,1,1,0}.
        int fontSize = 20;
        int[] onOff = {1, 1, 1, 1, 1, 0};
        if (lesson.getCate_id() == 0) {
            onOff = new int[]{1, 1, 1, 1, 0, 0};
            intent.putExtra("IS_GAME_CONVERSATION", true);
            intent.putExtra("EXTRA_FILE_SOUND_NAME", lesson.getMd5());
            intent.putExtra("EXTRA_FOLDER_SOUND_NAME", "audio");
        } else if (lesson.getCate_id() != 2) {
            fontSize = 30;
        }

        // Without a supported language the first three flags are cleared; for cate_id 0 that
        // leaves {0,0,0,1,0,0}.
        if (!LanguageHelper.isSupportedLanguage(context)) {
            onOff[0] = 0;
            onOff[1] = 0;
            onOff[2] = 0;
        }

        intent.putExtra("entry", lesson);
        intent.putExtra("font_size", fontSize);
        intent.putExtra("ON_OFF_GAME", onOff);
        startForResult(context, intent, host);

    }

    /**
     * Uses request code 104 so the host's onActivityResult can refresh progress. Fragment is tried
     * before Activity; any other host object falls back to context.startActivity, which returns no
     * result.
     */
    private static void startForResult(Context context, Intent intent, Object host) {
        if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, 104);
        } else if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, 104);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startListening(Activity context, EntryProLesson lesson,
                                      ArrayList<EntryProPlay> entries, Object host) {
        if (context == null || lesson == null || entries == null || host == null) {
            return;
        }

        // Listening is not offered for cate_id 0 lessons; the call returns without any message.
        if (lesson.getCate_id() == 0) {
            return;
        }
        ArrayList<WordEntryPracticePlay> entryPractices = toPracticeEntries(entries);
        Intent intent = new Intent(context, ListeningPracticeActivity.class);
        intent.putExtra("entries", entryPractices);
        intent.putExtra("entry", lesson);
        intent.putExtra("display_image", false);
        intent.putExtra("title", context.getString(R.string.complete));
        startForResult(context, intent, host);
    }

    /**
     * Copies id, name, mean and favorite flag of each entry in order; the other fields get two
     * empty strings and 0. An empty input gives an empty list, and callers check for null before
     * calling.
     */
    public static ArrayList<WordEntryPracticePlay> toPracticeEntries(ArrayList<EntryProPlay> entries) {
        ArrayList<WordEntryPracticePlay> entryPractices = new ArrayList<>();
        for (EntryProPlay entry : entries) {
            WordEntryPracticePlay p = new WordEntryPracticePlay(entry.getId(),
                    entry.getName(), "",
                    entry.getMean(), "",
                    entry.isFavorite(), 0);
            entryPractices.add(p);
        }
        return entryPractices;
    }

    /**
     * Mode 2 gets the exercise title and any other value the exercise2 title; openMode maps mode 5
     * to 2 and mode 6 to 1.
     */
    public static void startPractice(final int mode, Activity context, EntryProLesson lesson,
                                     ArrayList<EntryProPlay> entries, Object host) {

        if (context == null || lesson == null || entries == null || host == null) {
            return;
        }
        if (lesson.getCate_id() == 0) {
            return;
        }
        ArrayList<WordEntryPracticePlay> e = toPracticeEntries(entries);
        Intent intent = new Intent(context, GamePracticeActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("entry", lesson);
        intent.putExtra("display_image", false);
        intent.putExtra("entries", e);
        if (mode == 2) {
            intent.putExtra("title", context.getString(R.string.exercise));
        } else {
            intent.putExtra("title", context.getString(R.string.exercise2));
        }
        startForResult(context, intent, host);
    }

    public static void startPro(Activity context, EntryProLesson lesson,
                                ArrayList<EntryProPlay> entries, Object host) {
        if (context == null || lesson == null || entries == null || host == null) {
            return;
        }

        Intent intent;
        // For cate_id 0 the conversation screen is used, and the lesson passed in gets its mp3 set
        // to the local audio path, which is null or empty when the file is missing.
        if (lesson.getCate_id() == 0) {
            intent = new Intent(context, ActivityProConversation.class);
            String audioFile = AppUtil.getAudioFile(context, lesson.getMd5());
            lesson.setMp3(audioFile);
        } else {
            intent = new Intent(context, ActivityPro.class);
        }

        // Entries with cate_id 1400 are left out; each remaining entry is passed as a new
        // EntryProPlay built from it.
        ArrayList<EntryProPlay> newEntries = new ArrayList<>();
        for (EntryProPlay e : entries) {
            if (e.getCate_id() != 1400) {
                EntryProPlay newEntry = new EntryProPlay(e);
                newEntries.add(newEntry);
            }
        }
        intent.putExtra("entries", newEntries);
        intent.putExtra("entry", lesson);
        // Same host dispatch as startForResult, with request code 104.
        if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, 104);
        } else if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, 104);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * No color extra is set for categories other than 2 and 3. It starts with
     * context.startActivity, so no 104 result comes back and no progress sync follows a review.
     */
    public static void startReview(Activity context, EntryProLesson lesson,
                                   ArrayList<EntryProPlay> entries, Object host) {
        if (context == null || lesson == null || entries == null || host == null) {
            return;
        }
        if (lesson.getCate_id() == 0) {
            return;
        }
        Intent intent = new Intent(context, ReviewActivityApp.class);
        if (lesson.getCate_id() == 2) {
            intent.putExtra("color", context.getResources().getColor(R.color.phrase_header));
        } else if (lesson.getCate_id() == 3) {
            intent.putExtra("color", context.getResources().getColor(R.color.word_header));
        }

        ArrayList<EntryProPlay> newEntries = new ArrayList<>();
        for (EntryProPlay e : entries) {
            EntryProPlay newEntry = new EntryProPlay(e);
            newEntries.add(newEntry);
        }
        intent.putExtra("entries", newEntries);
        intent.putExtra("entry", lesson);
        context.startActivity(intent);
    }

    /**
     * Reached from loadHandler and after a successful audio download; a null or empty list shows
     * an error alert instead of opening a screen.
     */
    final void openMode(ArrayList<EntryProPlay> entries) {
        if (entries == null || entries.size() <= 0) {
            DialogUtils.showAlert(R.string.error_title, R.string.error, getActivity());
            return;
        }

        if (mode == 1) {
            startGame(getActivity(), lesson, entries, this);
        } else if (mode == 2) {
            startPro(getActivity(), lesson, entries, this);
        } else if (mode == 4) {
            startListening(getActivity(), lesson, entries, this);
        } else if (mode == 5) {
            startPractice(2, getActivity(), lesson, entries, this);
        } else if (mode == 6) {
            startPractice(1, getActivity(), lesson, entries, this);
        } else if (mode == 3) {
            startReview(getActivity(), lesson, entries, this);
        }
    }

    /**
     * A null lesson is ignored and leaves lesson and mode as they were.
     */
    @Override
    public void onItemAction(EntryProLesson lesson, int m) {
        if (lesson == null) {
            return;
        }
        this.lesson = lesson;
        this.mode = m;
        loadEntries();
    }

    protected void loadEntries() {
        // Captured in a final local so a later tap that replaces this.lesson does not change which
        // lesson this thread loads.
        final EntryProLesson lesson = this.lesson;
        final int request = ++loadRequest;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<EntryProPlay> entries;
                // The loader is picked by category: 0 uses loadEntries, 2 uses loadTopicEntries,
                // and every other value uses loadLessonEntries.
                if (lesson.getCate_id() == 0) {
                    entries = EntryLoader.loadEntries(lesson.getId(), getContext());
                } else if (lesson.getCate_id() == 2) {
                    entries = EntryLoader.loadTopicEntries(lesson.getId(), getContext());
                } else {
                    entries = EntryLoader.loadLessonEntries(lesson.getId(), getContext());
                }
                Message msg = loadHandler.obtainMessage(110);
                // arg1 carries the request number that loadHandler compares with loadRequest.
                msg.arg1 = request;
                msg.obj = entries;
                loadHandler.sendMessage(msg);
            }
        }).start();
    }

    protected void downloadAudio() {
        // Without a network an OK-only dialog that cannot be cancelled is shown and nothing is
        // downloaded.
        if (!AppUtil.isNetworkAvailable(getActivity())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.error_no_network)
                    .setPositiveButton(getResources().getString(R.string.btnOK),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show();
            return;
        }

        // Cache file named by the lesson md5 inside the audio folder, the same name and folder
        // startGame passes for conversation games.
        String destination = StorageUtils.createCacheFile(getActivity(), "audio", lesson.getMd5())
                .getAbsolutePath();
        Intent intent = new Intent(getActivity(), ActivityDownloadLibs.class);
        String url = "http://audio.example/lesson_audio/"
                + lesson.getId() + ".mp3";
        String url2 = "http://audio-mirror.example/lesson_audio/"
                + lesson.getId() + ".mp3";
        intent.putExtra("des", destination);
        intent.putExtra("url", url);
        intent.putExtra("url2", url2);
        // Both URLs end in the lesson id; a 103 result comes back to onActivityResult.
        startActivityForResult(intent, 103);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lesson_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyView = rootView.findViewById(R.id.txtNoData);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // Header padded 10 dp on the left, top and right but not at the bottom; the footer adds a
        // 30 spacer under the last row.
        headerLayout = new LinearLayout(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int p = AdUtils.dpToPx(10, getContext());
        headerLayout.setPadding(p, p, p, 0);
        headerLayout.setLayoutParams(params);
        listView.addHeaderView(headerLayout);
        listView.setHeaderDividersEnabled(false);
        listView.addFooterView(AdUtils.createSpacerView(getContext(), 30));

        // fetchLessons runs on a worker thread and its list goes to lessonsHandler on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = lessonsHandler.obtainMessage();
                msg.obj = fetchLessons();
                lessonsHandler.sendMessage(msg);
            }
        }).start();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a 103 result, 200 opens the pending mode with the entries from the last load and
        // RESULT_FIRST_USER (the download screen's error code) shows a download error. Other
        // result codes are ignored.
        if (103 == requestCode) {
            if (resultCode == 200) {
                openMode(entries);
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                DialogUtils.showError(R.string.error_downloading, getActivity());
            }
        } else if (104 == requestCode && lessons != null) {
            // reload lesson progress after returning from a study screen
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread; the database is closed before refreshHandler
                    // redraws the list.
                    LibDatabase libDatabase = new LibDatabase(getContext());
                    libDatabase.syncLessonProgress(lessons, lessonPosition);
                    libDatabase.closeDatabase();
                    refreshHandler.sendEmptyMessage(0);
                }
            }).start();
        }
    }
}
