/*
 * Lesson list screen that loads lessons from TextDatabase and passes them, with the current
 * lessonPosition, to LibDatabase.syncLessonProgress before returning them to the base fragment.
 */
package elvetra.co.hoctienganh.lesson;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.entry.EntryProLesson;

import java.util.ArrayList;

import elvetra.co.hoctienganh.database.TextDatabase;

public class LessonListFragment extends BaseLessonListFragment {

    public static LessonListFragment newInstance() {
        Bundle args = new Bundle();
        LessonListFragment fragment = new LessonListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each creation, so the position passed to syncLessonProgress starts at 0.
        lessonPosition = 0;
    }


    @Override
    ArrayList<EntryProLesson> fetchLessons() {
        // Each database is opened only for its own step and closed before the next one, so no
        // handle outlives the call.
        TextDatabase textDatabase = new TextDatabase(getContext());
        ArrayList<EntryProLesson> lessonEntries = textDatabase.getLessons();
        textDatabase.closeDatabase();

        LibDatabase chatDatabase = new LibDatabase(getContext());
        chatDatabase.syncLessonProgress(lessonEntries, lessonPosition);
        chatDatabase.closeDatabase();

        return lessonEntries;
    }


}
