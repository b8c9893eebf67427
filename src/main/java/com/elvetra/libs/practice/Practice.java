package com.elvetra.libs.practice;

import com.elvetra.libs.entry.WordEntryPractice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * One run through the practice words: each word is asked once, in order. Right and wrong answers
 * are counted, and the listener hears when the run starts and when the last word is answered.
 */
public class Practice {
	/** Show the meaning, answer with the word. */
	public static final int MODE_WORD = 1;
	/** Show the word, answer with the meaning. */
	public static final int MODE_MEANING = 2;
	/** Hear the word, write it. */
	public static final int MODE_LISTEN = 3;

	final ArrayList<WordEntryPractice> entries;
	final int mode;
	final PracticeListener listener;
	int index = 0;
	int correctCount = 0;
	final ArrayList<WordEntryPractice> wrongEntries = new ArrayList<>();

	public Practice(ArrayList<WordEntryPractice> entries, int mode, PracticeListener listener) {
		this.entries = entries;
		this.mode = mode;
		this.listener = listener;
	}

	public void start() {
		index = 0;
		correctCount = 0;
		wrongEntries.clear();
		listener.onPracticeStart(this);
	}

	public WordEntryPractice getCurrent() {
		return entries.get(index);
	}

	/**
	 * The text shown for the current word: the word itself in MODE_MEANING, else its meaning.
	 */
	public String getQuestion() {
		return mode == MODE_MEANING ? getCurrent().getWord() : getCurrent().getMeanNote();
	}

	/**
	 * The right answer: the meaning in MODE_MEANING, else the word.
	 */
	public String getAnswer(WordEntryPractice entry) {
		return mode == MODE_MEANING ? entry.getMean() : entry.getWord();
	}

	/**
	 * The right answer and up to count - 1 different answers of other words, shuffled.
	 */
	public ArrayList<String> getChoices(int count) {
		ArrayList<String> choices = new ArrayList<>();
		choices.add(getAnswer(getCurrent()));
		ArrayList<WordEntryPractice> others = new ArrayList<>(entries);
		Collections.shuffle(others);
		for (WordEntryPractice other : others) {
			String choice = getAnswer(other);
			if (choices.size() < count && !choices.contains(choice)) {
				choices.add(choice);
			}
		}
		Collections.shuffle(choices);
		return choices;
	}

	/**
	 * Counts the answer for the current word and moves on; after the last word the listener is told
	 * the run has ended. Case, spaces and the marks . , ! ? ' do not matter.
	 */
	public boolean answer(String given) {
		boolean right = normalize(given).equals(normalize(getAnswer(getCurrent())));
		if (right) {
			correctCount++;
		} else {
			wrongEntries.add(getCurrent());
		}
		index++;
		if (isFinished()) {
			listener.onPracticeEnd(this);
		}
		return right;
	}

	private static String normalize(String text) {
		return text == null ? "" : text.toLowerCase(Locale.ENGLISH).replaceAll("[.,!?']", "")
				.replaceAll("\\s+", " ").trim();
	}

	public boolean isFinished() {
		return index >= entries.size();
	}

	public int getIndex() {
		return index;
	}

	public int size() {
		return entries.size();
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public ArrayList<WordEntryPractice> getWrongEntries() {
		return wrongEntries;
	}
}
