/*
 * Backs the list of past conversations with a list of ChatHistoryItem that the caller passes in
 * and the adapter shares, showing each item's nation, partner name and date. enterRemoveMode and
 * exitRemoveMode toggle a delete icon on every row and redraw the list. Tapping the icon removes
 * the item from the shared list at once and deletes it from ChatHistoryDb on a new thread.
 */
package com.elvetra.libs.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetra.libs.StringRes;
import com.elvetra.libs.chatstore.ChatHistoryDb;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	final ArrayList<ChatHistoryItem> items;
	final Context context;

	private boolean removable = false;
	private final LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public HistoryAdapter(Context context, ArrayList<ChatHistoryItem> items)
	{
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean isEnabled(int position) {
		
		// With no items, every position reports disabled.
		if(getCount() == 0) {
			return false;
		}
		
		return super.isEnabled(position);
	}
	
	public boolean isRemovable() {
		return removable;
	}

	public void exitRemoveMode() {
		removable = false;
		notifyDataSetChanged();
	}

	public void enterRemoveMode() {
		removable = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		if(items != null)
			return items.size();

		return 0;
	}

	public ChatHistoryItem getEntry(int position)
	{
		// A position at or past the end, or any position when the list is null, yields null
		// instead of throwing.
		if(items == null || position >= items.size())
			return null;

		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		ChatHistoryItem entry = getEntry(position);

		if(entry != null)
			return entry.getId();
		else
			return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ChatHistoryItem entry = getEntry(position);

		View retVal = convertView;

		// A recycled row is reused when one is given; the remove icon's visibility is set on every
		// call, so the row matches the current mode.
		if(retVal == null)
			retVal = inflater.inflate(com.elvetra.libs.LayoutRes.item_history, null);

		if(removable)
		{
			retVal.findViewById(com.elvetra.libs.IdRes.iv_remove).setVisibility(View.VISIBLE);
			retVal.findViewById(com.elvetra.libs.IdRes.iv_remove).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The row leaves the screen first, and the database delete runs afterwards on
					// its own thread so it does not block the UI thread.
					items.remove(entry);
					notifyDataSetChanged();
					new Thread(new Runnable() {

						@Override
						public void run() {

							ChatHistoryDb db = new ChatHistoryDb(context);
							db.removeHistory(entry);
							return;
						}
					}).start();
				}});
		}
		else
		{
			retVal.findViewById(com.elvetra.libs.IdRes.iv_remove).setVisibility(View.INVISIBLE);
		}

		((TextView)retVal.findViewById(com.elvetra.libs.IdRes.nation)).setText(context.getString(StringRes.chat_nation, entry.getNation()));
		((TextView)retVal.findViewById(com.elvetra.libs.IdRes.partner_name)).setText(context.getString(StringRes.chat_name, entry.getPartnerName()));
		((TextView)retVal.findViewById(com.elvetra.libs.IdRes.date)).setText(context.getString(StringRes.chat_date, entry.getDate()));

		return retVal;
	}
}
