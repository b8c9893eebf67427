package com.elvetra.libs.chat;

/**
 * One line of a conversation: type 1 is text, type 2 an audio clip whose content is the file path.
 * Gson stores the fields as they are named, in chat.db's conversation column.
 */
public class ChatMessage {

	/** The envelope type of a text message a client sends. */
	public static final int MESSAGE_TYPE_USER_CONVERSATION = 120;

	String sender;
	String content;
	public boolean own;
	long time;
	public int type = 1;

	public ChatMessage(String sender, String content, boolean mine, long timeMs) {
		this(sender, content, mine, timeMs, 1);
	}

	public ChatMessage(String sender, String content, boolean mine, long timeMs, int type) {
		this.sender = sender;
		this.content = content;
		this.own = mine;
		this.time = timeMs;
		this.type = type;
	}

	/** True for the user's own messages, shown on the right. */
	public boolean isMine() {
		return own;
	}

	public void setOwn(boolean own) {
		this.own = own;
	}

	public String getContent() {
		return content;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public long getTime() {
		return time;
	}
}
