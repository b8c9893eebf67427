/*
 * Serves autocomplete suggestions from a fixed list and shows only the subset that its
 * SuggestionFilter picks. The filter reads allItems, writes filteredItems and sends the new count
 * to updateHandler. Until the first filter run filteredItems is null, so the adapter reports no
 * items.
 */
package com.elvetra.libs.chat;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class SuggestionAdapter extends ArrayAdapter implements Filterable {

	ArrayList<String> allItems;
	ArrayList<String> filteredItems;
	Handler updateHandler;

	private SuggestionFilter suggestionFilter;

	@SuppressWarnings("unchecked")
	public SuggestionAdapter(Context context, int resource,
			int textViewResourceId, List<String> objects, Handler updateHandler) {
		super(context, resource, textViewResourceId, objects);
		// The list passed in must be an ArrayList, or this cast throws.
		allItems = (ArrayList<String>) objects;
		this.updateHandler = updateHandler;
	}

	@Override
	public int getCount() {

		if(filteredItems == null)
			return 0;

		return filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	public String getItemText(int position)
	{
		if(getCount() == 0 || filteredItems.size() <= position)
			return null;

		return filteredItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter builds each row from getItem, so the rows show the filtered strings rather
		// than the original list.
		return super.getView(position, convertView, parent);
	}

	@Override
	public Filter getFilter() {

		if(suggestionFilter == null)
			suggestionFilter = new SuggestionFilter(this);

		return suggestionFilter;
	}
}
