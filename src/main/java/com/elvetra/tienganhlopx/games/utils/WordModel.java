/*
 * Serializable word record pairing an English key with its Vietnamese meaning and the key broken
 * into pieces. The two static factories read parallel English and Vietnamese string-array
 * resources index by index, and split each English key with getArrayEnglishKey.
 */
package com.elvetra.tienganhlopx.games.utils;

import android.content.Context;

import com.elvetra.tienganhlopx.games.GameResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vnMeaning;
	private String egKey;

	private List<String> arrKey;

	public String getVnMeaning() {
		return vnMeaning;
	}
	public void setVnMeaning(String vnMeaning) {
		this.vnMeaning = vnMeaning;
	}
	public String getEgKey() {
		return egKey;
	}
	public void setEgKey(String egKey) {
		this.egKey = egKey;
	}
	public List<String> getArrKey() {
		return arrKey;
	}
	public void setArrKey(List<String> arrKey) {
		this.arrKey = arrKey;
	}

	public static  List<WordModel> initFakeWordData(final Context context){
		List<WordModel> arrWord = new ArrayList<WordModel>();
		// The loop bound comes from the English array, so the Vietnamese array must be at least as
		// long or arrMeaning[i] throws. Both arrays are fetched again on every pass.
		for (int i =0 ; i< context.getResources().getStringArray(GameResources.arr_english).length; i++) {
			String[] arrMeaning = context.getResources().getStringArray(GameResources.arr_vietnamese);
			String[] arrKey = context.getResources().getStringArray(GameResources.arr_english);
			WordModel word = new WordModel();
			word.setEgKey(arrKey[i]);
			word.setVnMeaning(arrMeaning[i]);
			word.setArrKey(getArrayEnglishKey(arrKey[i]));
			arrWord.add(word);
		}
		return arrWord;
	}
	public static  List<WordModel> initFakeWrongWordData(final Context context){
		List<WordModel> arrWord = new ArrayList<WordModel>();
		for (int i =0 ; i< context.getResources().getStringArray(GameResources.arr_english_wrong).length; i++) {
			String[] arrMeaning = context.getResources().getStringArray(GameResources.arr_vietnamese_wrong);
			String[] arrKey = context.getResources().getStringArray(GameResources.arr_english_wrong);
			WordModel word = new WordModel();
			word.setEgKey(arrKey[i]);
			word.setVnMeaning(arrMeaning[i]);
			word.setArrKey(getArrayEnglishKey(arrKey[i]));
			arrWord.add(word);
		}
		return arrWord;
	}

	/**
	 * A key containing a space is split into words that keep their case, so "Good morning" gives
	 * "Good" and "morning"; any other key becomes single lowercase characters, so "Cat" gives "c",
	 * "a", "t".
	 */
	public static List<String> getArrayEnglishKey(String key){
		List<String> arrKey = new ArrayList<String>();

		if(key.contains(" ")){
			String[] arrKeyTemp = key.split(" ");
			for(String item:arrKeyTemp){
				arrKey.add(item);
			}
		}
		else
		{
			// key is word
			String[] arrKeyTemp = key.split("");
			for(String item:arrKeyTemp){
				// Skips the empty leading piece that split("") yields on some Java versions.
				if(!item.isEmpty()){
					arrKey.add(item.toLowerCase());
				}
			}
		}

		return arrKey;
	}
}
