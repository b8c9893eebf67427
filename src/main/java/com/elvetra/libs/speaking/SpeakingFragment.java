/*
 * Shows a list of practice words and lets the user speak a tapped word to the system speech
 * recognizer, then scores the reply. A tap stores the word in selectedWord and either launches
 * recognition or, when no recognizer is known, offers to open settings. The reply comes back
 * through onActivityResult, which scores it against selectedWord, updates the word's attempt count
 * and star, saves it on a background thread and refreshes the list. The static speechAvailability
 * is shared by every instance and is re-checked on view creation, on resume and after a failed
 * launch.
 */
package com.elvetra.libs.speaking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordalia.PocketRecognizer;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.DialogUtils;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class SpeakingFragment extends Fragment {

    View rootView;
    ListView listView;

    /**
     * Request code that onActivityResult matches, so it only handles results from this fragment's
     * recognizer launch.
     */
    private final int REQUEST_SPEECH = 100;
    /**
     * Set on each tap and read when the recognizer returns, so it links a spoken reply to the word
     * it was meant for.
     */
    EntryProWord selectedWord;

    EntryProLesson lesson;
    SpeakingAdapter adapter;

    /**
     * Entries and lesson go into the arguments as Serializable under the keys that onCreate reads
     * back, so a recreated fragment gets the same data.
     */
    public static SpeakingFragment newInstance(ArrayList<GameWordEntry> entries, EntryProLesson lesson, boolean isRecent) {
        SpeakingFragment fragment = new SpeakingFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_recent", isRecent);
        args.putSerializable("entries", entries);
        args.putSerializable("entry", lesson);
        fragment.setArguments(args);
        return fragment;
    }

    boolean isRecent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting to -1 makes the next checkSpeechAvailability call query the package manager
        // again.
        speechAvailability = -1;
        Bundle args = getArguments();
        // Without arguments the adapter still gets an empty list and a blank lesson, so after
        // onCreate the adapter is never null.
        if (args != null) {
            isRecent = args.getBoolean("is_recent");
            lesson = (EntryProLesson) args.getSerializable("entry");
            ArrayList<GameWordEntry> entries = (ArrayList<GameWordEntry>) args.getSerializable("entries");
            adapter = new SpeakingAdapter(getActivity(), entries, lesson, isRecent);
        } else {
            adapter = new SpeakingAdapter(getActivity(), new ArrayList<GameWordEntry>(), new EntryProLesson(), isRecent);
        }
    }

    public SpeakingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutRes.fragment_speaking, container, false);
        listView = (ListView) rootView.findViewById(IdRes.grid_view);
        checkSpeechAvailability(getActivity());
        // An empty adapter shows the no-data text; the list is attached either way.
        if (adapter == null || adapter.getCount() == 0) {
            rootView.findViewById(IdRes.text_no_data).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(IdRes.text_no_data).setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to EntryProWord, so every adapter entry must be one.
                selectedWord = (EntryProWord) adapter.getEntry(position);
                // Only 1 launches recognition; both -1 and 0 lead to the install dialog.
                if (speechAvailability == 1) {
                    startSpeechRecognition();
                    // The star is cleared after launching, so a cancelled recognition leaves the
                    // word at 0 until a later result sets it.
                    selectedWord.setStar(0);
                } else
                    showInstallSearchDialog();
            }
        });
        return rootView;
    }

    /**
     * OK opens the app settings screen for a fixed package through AdUtils; Cancel only dismisses.
     */
    protected void showInstallSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(GameStrings.ask_voice_search);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AdUtils.openAppSettings(getActivity(), "com.google.android.googlequicksearchbox");
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled recognition or one without data changes nothing.
        if (requestCode == REQUEST_SPEECH && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // getActivity is checked because the fragment may have been detached while the
            // recognizer was in front.
            if (selectedWord != null && results != null && results.size() > 0 && getActivity() != null) {
                // EXTRA_MAX_RESULTS is 1 at launch, so the first entry is the only candidate.
                String result = results.get(0);
                // The score gets the attempt count from before the increment, so a first attempt
                // passes 0 and the stored count becomes 1.
                int star = PocketRecognizer.computeScore(selectedWord.getName(), result, selectedWord.getTrying(), getActivity().getPackageName(), 0);
                selectedWord.setTrying(selectedWord.getTrying() + 1);
                selectedWord.setStar(star);
                AppLog.logInfo(PocketRecognizer.TAG, "result = " + result + " star = " + star);
                // The application context and a local copy of the word are captured so the thread
                // keeps no fragment and is unaffected by a later tap changing selectedWord.
                final Context appContext = getActivity().getApplicationContext();
                final EntryProWord word = selectedWord;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LibDatabase dbhandler = new LibDatabase(appContext);
                        dbhandler.addWordEntry(word);
                        dbhandler.closeDatabase();
                    }
                });
                thread.start();
                // The list is refreshed at once with the new star; the database write may still be
                // running.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            try {
                // Any Throwable from stopping audio is caught so super.onDestroy still runs.
                adapter.stopAudio();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Re-checking on resume lets a recognizer installed from the settings screen be picked up,
        // since state 0 queries again.
        checkSpeechAvailability(getActivity());
        super.onResume();
    }

    /**
     * Shared availability flag: -1 not yet known, 0 no recognizer found or the query failed, 1 a
     * recognizer activity exists.
     */
    static int speechAvailability = -1;

    static void checkSpeechAvailability(Context context) {
        // Only -1 or 0 triggers a new query, so once a recognizer is found the value stays 1 until
        // starting the recognizer fails.
        if (speechAvailability == -1 || speechAvailability == 0)
            try {
                // An empty list of activities for ACTION_RECOGNIZE_SPEECH gives 0, any match gives
                // 1.
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                if (list.size() == 0) {
                    speechAvailability = 0;
                } else
                    speechAvailability = 1;
            } catch (Exception e) {
                speechAvailability = 0;
            }
    }

    final void startSpeechRecognition() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Without a network a message is shown and nothing is launched.
        if (!AdUtils.isNetworkAvailable(getActivity())) {
            DialogUtils.showMessageRes(GameStrings.no_internet, getActivity());
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String language = "en";
        String packagename = getActivity().getPackageName();
        // The language follows the package name: one containing "korean" asks for "ko", every
        // other one for "en".
        if (packagename.contains("korean")) {
            language = "ko";
        }
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language); // Specify
        // language
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language);
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, language);
        // The same single code is also passed as the list of additional languages.
        intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[] { language });
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // The prompt shows the word's name followed by its pro text.
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, selectedWord.getName() + " " + selectedWord.getPro());
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (Exception e) {
            // If the launch throws, the flag is reset and queried again, so the next tap goes to
            // the install dialog when no recognizer remains.
            speechAvailability = -1;
            checkSpeechAvailability(getActivity());
        }
    }
}
