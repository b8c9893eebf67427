/*
 * Lesson list fragment that shows either phrase lessons or word lessons from TextDatabase, chosen
 * by the isPhrase argument. fetchLessons reads the chosen set, closes that database, then passes
 * the list with this screen's lessonPosition to LibDatabase.syncLessonProgress before returning
 * it.
 */
package elvetra.co.hoctienganh.lesson;

import android.os.Bundle;

import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.entry.EntryProLesson;

import java.util.ArrayList;

import elvetra.co.hoctienganh.database.TextDatabase;

public class TopicListFragment extends BaseLessonListFragment {
  boolean isPhrase = true;

  public static TopicListFragment newInstance(boolean isPhrase) {
    Bundle args = new Bundle();
    args.putBoolean("isPhrase", isPhrase);
    TopicListFragment fragment = new TopicListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    isPhrase = getArguments().getBoolean("isPhrase");
    // Phrases use 2 and words use 3. Both fields are set before super.onCreate runs, and the same
    // value is passed to syncLessonProgress below.
    lessonPosition = isPhrase ? 2 : 3;
    super.onCreate(savedInstanceState);
  }

  @Override
  ArrayList<EntryProLesson> fetchLessons() {
    TextDatabase databaseHelper = new TextDatabase(getContext());
    ArrayList<EntryProLesson> data = isPhrase? databaseHelper.getPhrases() : databaseHelper.getWords();
    databaseHelper.closeDatabase();

    // Set data base on LibDatabase.
    LibDatabase libDatabase = new LibDatabase(getContext());
    // Runs after the text database is closed and receives the same list that is returned below.
    libDatabase.syncLessonProgress(data, lessonPosition);
    libDatabase.closeDatabase();

    return data;
  }
}
