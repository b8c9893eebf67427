/*
 * Adapts a list of GrammarEntry objects to ListView rows, using the item_idiom_or_grammar layout
 * that IdiomAdapter also uses. Each row shows a 1-based number with the English title, and the
 * local title beneath it. A right arrow is shown and the plus icon is hidden. A null list counts
 * as empty, and an empty adapter disables every position. getItem and getItemId both return the
 * position, not the entry.
 */
package elvetra.co.hoctienganh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import elvetra.co.hoctienganh.R;
import elvetra.co.hoctienganh.entry.GrammarEntry;

public class GrammarAdapter extends BaseAdapter {

	Context context;
	Resources resources;

	/**
	 * This inflater belongs to each instance and comes from its own activity.
	 */
	private LayoutInflater inflater = null;

	private final ArrayList<GrammarEntry> entries;

	public GrammarAdapter(Context context, ArrayList<GrammarEntry> data) {
		this.entries = data;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = context.getResources();
	}

	@Override
	public boolean isEnabled(int position) {
		// With no entries, every position reports as disabled.
		if (getCount() == 0) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public int getCount() {
		if (entries == null) {
			return 0;
		}
		return entries.size();
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the GrammarEntry, so callers must index
		// the list themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View vi, ViewGroup parent) {
		if (vi == null) {
			// A row is inflated only when the ListView has no recycled view to pass back. Using a
			// null parent drops the root layout parameters from the XML.
			vi = inflater.inflate(R.layout.item_idiom_or_grammar, null);
		}
		TextView txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
		TextView txtDes = (TextView) vi.findViewById(R.id.txtDes);
		ImageView right = (ImageView) vi.findViewById(R.id.right);
		ImageView plus = (ImageView) vi.findViewById(R.id.plus);
		
		// The ListView only asks for positions below getCount, so the list is non-null and the
		// index is in range here.
		GrammarEntry entry = entries.get(position);
		// Numbering is 1-based: position 0 shows as "1. " followed by the English title.
		txtTitle.setText((position + 1) + ". " + entry.getEnTitle());
		txtDes.setText(entry.getLocalTitle());
		// Both visibilities are set on every bind, so a recycled row always ends up with the arrow
		// shown and the plus hidden.
		right.setVisibility(View.VISIBLE);
		plus.setVisibility(View.GONE);
		return vi;
	}
}
