/*
 * Backs a list of EntryProPlay items with PlayItemView rows, and holds display flags that each row
 * receives on every bind. setPlays copies the given items into the adapter's own list and stamps
 * each one with the current description setting. setShowDescription and toggleDescription stamp
 * every held item again. At most one row is highlighted, chosen by position, and -1 means none. A
 * TextToSpeechHelper is created with the adapter, stored in the imageLoader field, and shut down
 * by cancelImageLoads.
 */
package elvetra.co.hoctienganh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetra.libs.common.TextToSpeechHelper;

import java.util.ArrayList;

import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.playlist.PlayItemView;

/**
 * Adapter for displaying plays in list view
 */
public class PlayAdapter extends BaseAdapter {
    /**
     * setPlays only clears and refills this list, so the same list object stays in place and rows
     * can keep it through setData.
     */
    private ArrayList<EntryProPlay> plays = new ArrayList<>();

    private boolean showDescription = true;
    private boolean favoriteFragment = false;
    private boolean loadImage = false;
    /**
     * -1 matches no row index, so nothing is highlighted until setHighlightedPosition is given a
     * row.
     */
    private int highlightedPosition = -1;
    private Context context;
    TextToSpeechHelper imageLoader;

    public PlayAdapter(Context context, boolean favoriteFragment) {
        this.context = context;
        this.favoriteFragment = favoriteFragment;
        imageLoader = new TextToSpeechHelper(context);
    }

    public TextToSpeechHelper getImageLoader() {
        return imageLoader;
    }

    public void cancelImageLoads() {
        // Shutting down the helper is meant for the end of the adapter's use. Rows that call
        // getImageLoader afterwards receive the shut-down instance.
        imageLoader.shutdown();
    }

    public void setPlays(ArrayList<EntryProPlay> items) {
        if (items == null) {
            // A null argument becomes an empty list, which clears the adapter.
            items = new ArrayList<>();
        }
        // Clearing before adding makes this a replace, not an append. If items is this same plays
        // list, clear empties it first, so nothing is added back.
        plays.clear();
        plays.addAll(items);
        // The caller's items are the same objects now held in plays, so stamping them sets the
        // flag on the adapter's entries too.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setShownDes(showDescription);
        }
    }

    public void setLoadImage(boolean loadImage) {
        this.loadImage = loadImage;
    }

    @Override
    public int getCount() {
        if (plays == null) {
            return 0;
        }
        return plays.size();
    }

    @Override
    public Object getItem(int position) {
        return plays == null || position < 0 || position > plays.size() - 1 ? null : plays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the play itself, not from the position.
        return plays.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EntryProPlay play = plays.get(position);
        PlayItemView pv;
        if (view != null) {
            // A recycled view must be a PlayItemView, or this cast throws ClassCastException.
            pv = (PlayItemView) view;
        } else {
            pv = new PlayItemView(context, this);
        }
        // Every flag is reapplied on each bind, so a recycled view never keeps settings from the
        // row it showed before.
        pv.setLoadImage(loadImage);
        pv.setFavoriteFragment(favoriteFragment);
        // Each row receives the whole list along with its own index, not just its own item.
        pv.setData(plays);
        pv.setPos(position);
        pv.bind(play);
        // The highlight is set both ways, so a recycled view drops any highlight it carried from
        // another position.
        if (highlightedPosition == position) {
            pv.setHighlightForWordOrPhrase(true);
        } else {
            pv.setHighlightForWordOrPhrase(false);
        }
        return pv;
    }

    @Override
    public boolean isEnabled(int position) {
        if (getCount() == 0) {
            return false;
        }
        return super.isEnabled(position);
    }

    /**
     * Toggle description
     */
    public void toggleDescription() {
        // Flips the current flag and stamps every held play with the new value. For example, true
        // becomes false for all items.
        setShowDescription(!showDescription);
    }

    /**
     * Set show description
     */
    public void setShowDescription(boolean show) {
        showDescription = show;
        for (int i = 0; i < plays.size(); i++) {
            plays.get(i).setShownDes(showDescription);
        }
    }

    public void setHighlightedPosition(int highlightedPosition) {
        // This does not redraw the rows. The new highlight appears on the next getView, for
        // example after notifyDataSetChanged.
        this.highlightedPosition = highlightedPosition;
    }
}
