/*
 * Shows a two-person dialogue as a list of alternating speech bubbles: even positions belong to
 * the first character and odd positions to the second. On construction and on every
 * notifyDataSetChanged it copies stored star scores from SpeakingDatabase onto entries with
 * matching names, so getView can draw one to three stars. The mode field picks which role the user
 * plays. isEnabled disables the other role's rows, and getView shows a lock on them instead of
 * stars. setHighlightedPosition marks one row with an orange background until it is changed.
 */
package com.elvetra.libs.speaking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.DrawableRes;
import com.elvetra.tienganhlopx.games.GameResourceIds;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.LayoutRes;

import java.util.ArrayList;

public class ConversationAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied, so the star values written here are visible to whoever owns
	 * the list.
	 */
	private final ArrayList<GameWordEntry> entries;
	private LayoutInflater inflater = null;
	MediaPlayer mediaPlayer;
	int mode;
	Activity activity;
	Resources resources;
	String firstCharacter = "";
	String secondCharacter = "";
	/**
	 * Counts name matches between entries and stored rows found in the last sync, not a sum of
	 * stars; an entry matching two stored rows adds two.
	 */
	int starredCount;
	/**
	 * -1 means no row is highlighted, since list positions start at 0.
	 */
	int highlightedPosition = -1;
	
	public ConversationAdapter(Activity a, ArrayList<GameWordEntry> es, String first, String second, int mode) {
		entries = es;
    	activity = a;
    	resources = a.getResources();
    	firstCharacter = first;
    	secondCharacter = second;
    	this.mode = mode;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// loadEntries closes its connection, so a new helper is opened for each load.
		SpeakingDatabase db = new SpeakingDatabase(a);
		ArrayList<GameWordEntry> temp = new ArrayList<GameWordEntry>();
		// With a null or empty list the database is not read, temp stays empty and starredCount
		// stays 0.
		if(es != null && es.size() > 0){
			temp = db.loadEntries(false);
		}
		
		starredCount = 0;
		if(temp != null && temp.size() > 0){
			for(int i = 0; i < es.size(); i ++){
				GameWordEntry item = es.get(i);
				for(int j = 0; j < temp.size(); j ++){
					GameWordEntry dbItem = temp.get(j);
					
					// Names are compared after trimming and dropping every '?' and apostrophe, so
					// "What's up?" in the list matches a stored "Whats up". When several stored
					// rows match, the last one's star wins.
					if(item.getName().trim().replace("?", "").replace("'", "")
							.equals(dbItem.getName().trim().replace("?", "").replace("'", ""))){
						item.setStar(dbItem.getStar());
						// sych data
						starredCount ++;
					}
				}	
			}
		}		
	}
	
	public void setHighlightedPosition(int position){
		highlightedPosition = position;
	}
	
	/**
	 * Takes effect in isEnabled and getView only when the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setMode(int mode){
		this.mode = mode;
	}
	
	/**
	 * Reloads stars from the database before asking the list to redraw, so scores saved since
	 * construction appear. Unlike the constructor, it matches names exactly, without trimming or
	 * removing '?' and apostrophes.
	 */
	@Override
	public void notifyDataSetChanged(){
		// sychdata
		SpeakingDatabase db = new SpeakingDatabase(activity);
		ArrayList<GameWordEntry> temp = db.loadEntries(false);
		
		starredCount = 0;
		if(temp != null && temp.size() > 0){
			for(int i = 0; i < entries.size(); i ++){
				GameWordEntry item = entries.get(i);
				for(int j = 0; j < temp.size(); j ++){
					GameWordEntry dbItem = temp.get(j);
					
					if(item.getName().equals(dbItem.getName())){
						item.setStar(dbItem.getStar());
						starredCount ++;
					}
				}	
			}
		}
		
		// Called last so the redraw sees the updated stars.
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return entries.size();
	}

	public Object getItem(int position) {
		return getEntry(position);
	}

	public GameWordEntry getEntry(int position) {
		return entries.get(position);
	}

	/**
	 * Row ids are just positions.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Mode 0 makes odd rows (second character) unclickable and mode 1 makes even rows (first
	 * character) unclickable; any other mode enables every row.
	 */
	@Override
	public boolean isEnabled(int position){
		switch(mode){
		case 0:
			if(position % 2 == 1){
				return false;
			}
			break;
		case 1:
			if(position % 2 == 0){
				return false;
			}
			break;
		}
		return true;
	}

    /**
     * Rebinds a recycled row or inflates a new one, then sets bubble side, role label, lock and
     * star visibility, highlight and star images from the entry at that position.
     */
    @SuppressLint("InflateParams")
	public View getView(int position, View vi, ViewGroup parent) {
		GameWordEntry entry = (GameWordEntry) entries.get(position);
		
		View view = vi;
        if (vi == null)
            view = inflater.inflate(LayoutRes.item_conversation, null);
        
        FrameLayout itemLayout = (FrameLayout) view.findViewById(IdRes.item_conversation);
        LinearLayout lnStars = (LinearLayout) view.findViewById(IdRes.ln_star);
        ImageView star1 = (ImageView) view.findViewById(IdRes.img_star1);
        ImageView star2 = (ImageView) view.findViewById(IdRes.img_star2);
        ImageView star3 = (ImageView) view.findViewById(IdRes.img_star3);
        ImageView restricted = (ImageView) view.findViewById(IdRes.img_lock);
        TextView title = (TextView) view.findViewById(IdRes.title);
        LinearLayout backgroundLayout = (LinearLayout) view.findViewById(IdRes.item_background);
        TextView first = (TextView) view.findViewById(IdRes.character_first);
        TextView second = (TextView) view.findViewById(IdRes.character_second); 
        
        title.setText(entry.getName());
        
        // Even rows use the first character's bubble and name, odd rows the second's; only one of
        // the two labels is shown.
        if(position % 2 == 0){
        	backgroundLayout.setBackgroundResource(DrawableRes.speak_first);
        	first.setVisibility(View.VISIBLE);
        	second.setVisibility(View.GONE); 
        	first.setText(firstCharacter);
        } else {
        	backgroundLayout.setBackgroundResource(DrawableRes.speak_second);
        	first.setVisibility(View.GONE);
        	second.setVisibility(View.VISIBLE);
        	second.setText(secondCharacter);
        }
        
        // In mode 0 the user takes the first role, so its label is replaced with the "you" string
        // and the second role's rows show the lock; mode 1 mirrors this. For example, mode 1 at
        // position 3 shows "you" on the second-character label, with stars visible and the lock
        // hidden. Other modes leave lock and star visibility as the inflated or recycled view had
        // them.
        switch(mode){
        case 0:
        	first.setText(activity.getString(GameStrings.character_you));
        	if(position % 2 == 0){
            	restricted.setVisibility(View.GONE);
             	lnStars.setVisibility(View.VISIBLE);
            } else {
            	restricted.setVisibility(View.VISIBLE);
             	lnStars.setVisibility(View.GONE);
            }
        	break;
        case 1:
        	second.setText(activity.getString(GameStrings.character_you));
        	if(position % 2 == 0){
            	restricted.setVisibility(View.VISIBLE);
             	lnStars.setVisibility(View.GONE);
            } else {
            	restricted.setVisibility(View.GONE);
             	lnStars.setVisibility(View.VISIBLE);
            }
        	break;
        }
        // Both branches set a background, so a recycled row never keeps a stale highlight.
        if(position == highlightedPosition){
        	itemLayout.setBackgroundResource(GameResourceIds.background_orange_color);
        }else{
        	itemLayout.setBackgroundResource(DrawableRes.background_conversation_selector);
        }
        
        // A star value of 1 to 3 lights that many stars; 0, negatives and values above 3 show all
        // three off.
        switch(entry.getStar()){
        	case 1:
        		star1.setImageResource(DrawableRes.item_speaking_star_on);
                star2.setImageResource(DrawableRes.item_speaking_star_off2);
                star3.setImageResource(DrawableRes.item_speaking_star_off2);
        		break;
        	case 2:
        		star1.setImageResource(DrawableRes.item_speaking_star_on);
        		star2.setImageResource(DrawableRes.item_speaking_star_on);
        		star3.setImageResource(DrawableRes.item_speaking_star_off2);
        		break;
        	case 3:
        		star1.setImageResource(DrawableRes.item_speaking_star_on);
        		star2.setImageResource(DrawableRes.item_speaking_star_on);
        		star3.setImageResource(DrawableRes.item_speaking_star_on);
        		break;
        	default:
        		star1.setImageResource(DrawableRes.item_speaking_star_off2);
        		star2.setImageResource(DrawableRes.item_speaking_star_off2);
        		star3.setImageResource(DrawableRes.item_speaking_star_off2);
        		break;
        }
        
        return view;
	}

	@Override	
	protected void finalize( ) throws Throwable {
		
		if ( mediaPlayer != null ) {
			try {
				mediaPlayer.release( );
			} catch (Exception e) {
				// Error on releasing: nothing to be done!
			}
			mediaPlayer = null;
		}
		
		super.finalize();
	}
}
