/*
 * Adapts an array of language-name strings to item_language rows. Each row's language_name text is
 * set to the string at its position. A null array gives a count of zero, and an empty adapter
 * reports every position as disabled. getItem and getItemId return the position rather than the
 * name.
 */
package elvetra.co.hoctienganh.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import elvetra.co.hoctienganh.R;

public class LanguageAdapter extends BaseAdapter {

	/**
	 * This inflater belongs to each instance and comes from its own activity.
	 */
	private LayoutInflater inflater = null;

	private final Activity activity;
	private final String [] languages;

	public LanguageAdapter(Activity activity, String [] languages) {
		this.activity = activity;
		this.languages = languages;
		// The inflater comes from the activity, so inflated rows use that activity's theme.
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if (languages == null) {
			return 0;
		}
		return languages.length;
	}

	public Object getItem(int position) {
		// Returns the boxed position, so a caller reads the name from its own array by that index.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View vi, ViewGroup parent) {
		if (vi == null) {
			// A row is inflated only when the ListView supplies no recycled view. Otherwise only
			// the text is replaced.
			vi = inflater.inflate(R.layout.item_language, null);
		}
		TextView languageName = (TextView) vi.findViewById(R.id.language_name);
		// The ListView only requests positions below getCount, so this index stays within the
		// array.
		languageName.setText(languages[position]);
		return vi;

	}
}
