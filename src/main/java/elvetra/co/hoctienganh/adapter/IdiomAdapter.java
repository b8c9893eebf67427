/*
 * Adapts a list of IdiomEntry objects to ListView rows. Each row shows a 1-based number with the
 * sentence, and its Vietnamese text below. Tapping a row starts TranslateActivity with that
 * sentence in a "sentence" extra, using the context stored at construction. A null list counts as
 * empty, and an empty adapter disables every position. getItem and getItemId both return the
 * position itself.
 */
package elvetra.co.hoctienganh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetra.libs.translate.TranslateActivity;

import java.util.ArrayList;

import elvetra.co.hoctienganh.R;
import elvetra.co.hoctienganh.entry.IdiomEntry;

public class IdiomAdapter extends BaseAdapter {

	Context context;
	Resources resources;

	/**
	 * This inflater belongs to each instance and comes from its own activity.
	 */
	private LayoutInflater inflater = null;

	private final ArrayList<IdiomEntry> idioms;

	public IdiomAdapter(Context context, ArrayList<IdiomEntry> data) {
		this.idioms = data;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = context.getResources();
	}

	@Override
	public boolean isEnabled(int position) {
		// With no idioms, every position reports as disabled.
		if (getCount() == 0) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public int getCount() {
		if (idioms == null) {
			return 0;
		}
		return idioms.size();
	}

	public Object getItem(int position) {
		// Returns the boxed position, not the IdiomEntry.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View vi, ViewGroup parent) {
		if (vi == null) {
			// A row is inflated only when there is no recycled view. The layout is shared with
			// GrammarAdapter, but only the title and description views are touched here.
			vi = inflater.inflate(R.layout.item_idiom_or_grammar, null);
		}
		TextView txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
		TextView txtDes = (TextView) vi.findViewById(R.id.txtDes);
		
		final IdiomEntry entry = idioms.get(position);
		// Position 0 shows as "1. " followed by the sentence.
		txtTitle.setText((position + 1) + ". " + entry.getSentence());
		txtDes.setText(entry.getVietnamese());
		
		// The listener is replaced on every bind, so a recycled row translates the entry it now
		// shows, not the entry it was first built for.
		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				translate(entry.getSentence());
			}
		});
		return vi;
	}
	
	final void translate(String sentence){
	    // The context needs to be an Activity, because starting an activity from a non-Activity
	    // context without FLAG_ACTIVITY_NEW_TASK fails on Android.
	    Intent intent = new Intent(context, TranslateActivity.class);
	    intent.putExtra("sentence", sentence);
	    context.startActivity(intent);
	}
}
