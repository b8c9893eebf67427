/*
 * Callback through which a lesson row reports an integer action code for its lesson.
 */
package elvetra.co.hoctienganh.playlist;

import com.elvetra.libs.entry.EntryProLesson;

public interface LessonItemListener {
  public void onItemAction(EntryProLesson entry, int action);
}
