/*
 * Filters suggestion strings for SuggestionAdapter. performFiltering runs on the Filter's worker
 * thread and builds a new list; publishResults runs on the UI thread, stores that list in the
 * adapter and sends the result count to the adapter's handler. Matching ignores case, and prefix
 * matches come before substring matches.
 */
package com.elvetra.libs.chat;

import android.os.Message;
import android.widget.Filter;

import java.util.ArrayList;

class SuggestionFilter extends Filter 
{
  final SuggestionAdapter adapter;

  SuggestionFilter(SuggestionAdapter adapter) 
  {
      super();
      this.adapter = adapter;
  }

  @Override
  protected FilterResults performFiltering(CharSequence constraint) 
  {
      FilterResults results = new FilterResults();

      //Initialize original collection if not initialized
      if(adapter.allItems == null) 
      {
          synchronized(this) 
          {
              adapter.allItems = new ArrayList<String>(adapter.filteredItems);
          }
      }

      // an empty constraint gives no suggestions
      if (constraint == null || constraint.length() == 0) 
      {
          synchronized(this) 
          {
              results.values = new ArrayList<String>();
              results.count = 0;
          }
      }
      // else filter all items using constraint
      else 
      {
          String filterPattern = constraint.toString().toLowerCase();
          ArrayList<String> shadow = new ArrayList<String>(adapter.allItems);
          final ArrayList<String> values = new ArrayList<String>(); // result array

          //choose items starting with the constraint first
          for ( int i=0; i< shadow.size(); ++i) 
          {
        	  String nextItem = shadow.get(i);
        	  String lower = nextItem.toLowerCase();
              // Each item is also tested with its apostrophes removed, so the pattern "dont"
              // matches "don't".
              if( lower.startsWith(filterPattern) || lower.replace("\'", "").startsWith(filterPattern) )
                  values.add(nextItem);
          }

          // Removing the prefix matches, along with any duplicates of them, stops the second pass
          // from adding the same string again.
          shadow.removeAll(values);

          //choose other items

          for ( int i=0; i< shadow.size(); ++i) 
          {
        	  String nextItem = shadow.get(i);
        	  String lower = nextItem.toLowerCase();
              if( lower.contains(filterPattern) || lower.replace("\'", "").contains(filterPattern) )
                  values.add(nextItem);
          }

          //Assign results
          results.values = values;
          results.count = values.size();
      }
      return results;
  }

  @Override
  protected void publishResults(CharSequence constraint,
          FilterResults results) 
  {
      //update filtered items
	  if ( results.values != null ) 
      {
    	  adapter.filteredItems = (ArrayList<String>)results.values;
      }
      else 
      {
    	  // A null result becomes an empty list, so getCount and getItemText always see a list.
    	  adapter.filteredItems = new ArrayList<String>();
      }

	  if ( adapter.updateHandler != null )
	  {
		  Message msg = new Message();
		  msg.obj = new Integer( adapter.filteredItems.size() );
		  adapter.updateHandler.sendMessage(msg);
	  }
  }
}
