/*
 * Holds chat level numbers, the level preference key and the autocomplete file name.
 */
package com.elvetra.libs.chat;

public class ChatConstants {


	public static int LEVEL_1 = 1;
	public static int LEVEL_2 = 2;
	public static int LEVEL_3 = 3;

	public static String levelKey = "level";

	public static String autocompleteFileName = "autocomplete.txt";

}
