/*
 * Renders chat messages in a list and plays audio messages. getView inflates a new row on every
 * call, using a right-aligned layout for the user's own messages and a left-aligned one for
 * others; type 1 shows text, type 2 shows a play button, and any other type gets no view. Tapping
 * play calls playAudio, which keeps one MediaPlayer at a time in the player field and releases the
 * previous one before creating the next.
 */
package com.elvetra.libs.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.IdRes;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter
{
	private final List<ChatMessage> messages;
	private final Context context;

	private MediaPlayer player;

	public MessageAdapter(Context context, List<ChatMessage> messages)
	{
		this.context = context;
		this.messages = messages;
	}

	@Override
	public boolean isEnabled(int position) {
		
		// With no messages, every position reports disabled.
		if(getCount() == 0) {
			return false;
		}
		
		return super.isEnabled(position);
	}
	
	@Override
	public int getCount()
	{
		if(messages != null)
			return messages.size();

		return 0;
	}


	public String getMessageText(int position)
	{
		// Both bounds are checked, so a negative or too-large position gives null.
		if(position < 0 || position >= messages.size())
			return null;

		return messages.get(position).getContent();
	}

	public int getMessageType(int position)
	{
		// Returns -1 for an out-of-range position, a value that getView has no layout for.
		if(position < 0 || position >= messages.size())
			return -1;

		return messages.get(position).type;
	}
	@Override
	public Object getItem(int position)
	{
		if(position < 0 || position >= messages.size())
			return null;

		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id stays tied to a message only while the list is
		// unchanged.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ChatMessage message = messages.get(position);
		// convertView is never reused; each call inflates a new row.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// type 1: text message
		if(message.type == 1)
		{
			View retVal = null;
			if (messages.get(position).isMine())
			{
				retVal = inflater.inflate(com.elvetra.libs.LayoutRes.list_item_message_right, null);
			}
			else
			{
				retVal = inflater.inflate(com.elvetra.libs.LayoutRes.list_item_message_left, null);
			}

			TextView sender = (TextView) retVal.findViewById(com.elvetra.libs.IdRes.lblMsgFrom);
			TextView text = (TextView) retVal.findViewById(IdRes.txtMsg);

			TextView date = (TextView) retVal.findViewById(IdRes.tv_date);

			text.setText(message.getContent());
			sender.setText(message.getSender());
			// HH is the 24-hour clock, so 14:05 and 02:05 show as different times.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// getTime is read as milliseconds since the epoch, which the Date constructor expects;
			// for example 0 shows as 01/01/1970 00:00:00 in a UTC time zone.
			date.setText(df.format(new Date(message.getTime())));

			retVal.setTag(message);

			return retVal;
		}
		// type 2: audio message, content holds the file path
		else if(message.type == 2)
		{
			View retVal = null;
			
			if (messages.get(position).isMine())
			{
				retVal = inflater.inflate(com.elvetra.libs.LayoutRes.item_chat_mp3_right, null);
			}
			else
			{
				retVal = inflater.inflate(com.elvetra.libs.LayoutRes.item_chat_mp3_left, null);
			}

			TextView sender = (TextView) retVal.findViewById(com.elvetra.libs.IdRes.lblMsgFrom);
			ImageView playButton = (ImageView) retVal.findViewById(IdRes.iv_mp3);

			TextView date = (TextView) retVal.findViewById(IdRes.tv_date);

			// The listener captures this row's message, so each play button plays its own file
			// path.
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playAudio(message.getContent());
				}
			});

			sender.setText(message.getSender());
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			date.setText(df.format(new Date(message.getTime())));

			retVal.setTag(message);

			return retVal;
		}

		return null;
	}

	public void playAudio(String filePath)
	{
		// A null or empty path, or a path to a file that does not exist, returns before the
		// current player is touched.
		if( filePath == null || filePath.equals(""))
			return;

		FileInputStream inputStream = null;
		try
		{
			File realFile = new File(filePath);
			if(!realFile.exists())
				return;
			releasePlayer();
			inputStream = new FileInputStream(realFile);
			// Each call releases any earlier player and creates a new one in the field. The completion listener
			// releases a player once its playback ends.
			player = new MediaPlayer();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

					try {
						mp.start();
					}catch(Exception e){}
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						mp.release();
					}catch(Exception e){}
				}
			});

			// The source is taken from the open stream's descriptor and the stream is closed right
			// after, which MediaPlayer allows once setDataSource has returned.
			player.setDataSource(inputStream.getFD());
			inputStream.close();
			// prepare runs synchronously on the calling thread; any failure during setup goes to
			// the catch, which closes the stream and releases the player.
			player.prepare();

		}catch(Exception e) {
			try {
				if(inputStream != null)
					inputStream.close();
			}catch(Exception ex){}
			releasePlayer();
		}
	}

	private void releasePlayer()
	{
		if(player != null)
		{
			try {
				player.release();
			}catch(Exception e){}
			player = null;
		}
	}

}
