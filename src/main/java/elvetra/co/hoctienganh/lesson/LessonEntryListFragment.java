/*
 * Supplies the entries of one lesson to the word list it extends. The factory stores the lesson in
 * the fragment arguments under "entry", and fetchEntries picks a loader by the lesson's category
 * and passes EntryLoader the lesson id and the hosting activity.
 */
package elvetra.co.hoctienganh.lesson;

import android.os.Bundle;

import com.elvetra.libs.entry.EntryProLesson;

import java.util.ArrayList;

import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.util.EntryLoader;

public class LessonEntryListFragment extends WordListFragment {
  /**
   * The lesson goes into the arguments bundle rather than a constructor because Android restores
   * arguments when it re-creates the fragment.
   */
  public static LessonEntryListFragment newInstance(EntryProLesson entry) {
    Bundle args = new Bundle();
    args.putSerializable("entry", entry);
    LessonEntryListFragment fragment = new LessonEntryListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  ArrayList<EntryProPlay> fetchEntries() {
    // Lessons with cate_id 2 load topic entries; any other category loads lesson entries.
    if(lesson.getCate_id() == 2) {
      return EntryLoader.loadTopicEntries(lesson.getId(), getActivity());
    } else {
      return EntryLoader.loadLessonEntries(lesson.getId(), getActivity());
    }
  }

  @Override
  void onEntriesLoaded() {}
}
