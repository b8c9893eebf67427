/*
 * Backs a list of EntryProLesson items. For each row it creates or reuses a LessonItemView, gives
 * it the position, and binds the lesson. Each new LessonItemView receives this adapter and the
 * LessonItemListener given at construction. setLessons replaces the list by reference and turns
 * null into an empty list. It does not call notifyDataSetChanged, so the caller must. getItem
 * checks bounds, but getItemId and getView index the list directly.
 */
package elvetra.co.hoctienganh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetra.libs.entry.EntryProLesson;

import java.util.ArrayList;

import elvetra.co.hoctienganh.playlist.LessonItemListener;
import elvetra.co.hoctienganh.playlist.LessonItemView;

/**
 * Adapter for displaying lessons
 */
public class LessonAdapter extends BaseAdapter {

    ArrayList<EntryProLesson> lessons = new ArrayList<EntryProLesson>();
    Context context;
    boolean showDetails = false;
    LessonItemListener listener;

    public LessonAdapter(Context context, LessonItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public ArrayList<EntryProLesson> getLessons() {
        return lessons;
    }

    public void setLessons( ArrayList<EntryProLesson> items) {
        // The caller's list is kept, not copied, so later changes the caller makes to it show up
        // here.
        this.lessons = items == null ? new ArrayList<EntryProLesson>() : items;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    @Override
    public boolean isEnabled(int position) {
        if (getCount() == 0) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public int getCount() {
        if(lessons == null) {
            return 0;
        }
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null. For example, position 3 on a 3-item list fails the
        // check 3 > 2.
        return lessons == null || position < 0 || position > lessons.size() - 1 ? null : lessons.get(position);
    }

    public int indexOf(EntryProLesson lesson) {
        for (int i = 0; i < lessons.size(); i++) {
            // This compares references with ==, so an equal but separate EntryProLesson object
            // returns -1.
            if (lessons.get(i) == lesson) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the lesson itself, not from the position.
        return lessons.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EntryProLesson lesson = lessons.get(position);
        LessonItemView lv;
        if (view != null) {
            // A recycled view must be a LessonItemView, or this cast throws ClassCastException.
            lv = (LessonItemView) view;
        } else {
            lv = new LessonItemView(context, this, listener);
        }
        // The position is set before bind, so the view already knows its index when it binds the
        // lesson.
        lv.setPos(position);
        lv.bind(lesson);
        return lv;
    }
}
