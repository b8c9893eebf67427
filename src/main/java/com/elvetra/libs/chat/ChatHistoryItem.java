/*
 * Holds one stored conversation's id, partner, date and nation, set once in the constructor and
 * read through getters. The date stays a String exactly as passed, with no parsing.
 */
package com.elvetra.libs.chat;

/**
 * One stored conversation as the history list shows it.
 */
public class ChatHistoryItem {

	final int id;
	final String partner;
	final String date;
	final String nation;

	public ChatHistoryItem(int id, String partner, String date, String nation) {
		this.id = id;
		this.partner = partner;
		this.date = date;
		this.nation = nation;
	}

	public int getId() {
		return id;
	}

	public String getPartnerName() {
		return partner;
	}

	public String getDate() {
		return date;
	}

	public String getNation() {
		return nation;
	}
}
