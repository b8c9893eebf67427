/*
 * Shows one question word and two answer buttons below it on a shared AndEngine scene. The layout
 * is computed once in the constructor, and attachPanel adds the shapes to the scene only once. The
 * caller then swaps words and options, turns input and visibility on or off, and registers or
 * removes the buttons' touch areas. Each button reports the choice through the AnswerListener set
 * on it. After a miss, showMeaning replaces the word with its meaning.
 */
package com.elvetra.tienganhlopx.games.beca2;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.beca.BecaLayout;
import com.elvetra.tienganhlopx.games.beca.BecaResources;
import com.elvetra.tienganhlopx.games.beca.listeners.AnswerListener;
import com.elvetra.tienganhlopx.games.beca.scene.AnswerButton;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class QuestionPanel extends GameScene {
	private final Text wordText;
	private GameWordEntry currentWord;
	private final AnswerButton optionButtons[];
	private final String placeholder = "";
	private final org.andengine.opengl.font.Font font;
	private final float textWidth = BecaLayout.scaleToWidth(0.65f);
	/**
	 * Button height, derived from the button width via BecaLayout.divideToInt.
	 */
	private final float lineHeight = BecaLayout.divideToInt(textWidth, 2.5f);
	private final float wordY = 800 - BecaLayout.scaleToHeight(0.25f);
	/**
	 * Half a lineHeight is taken twice, so the first button's centre sits one full lineHeight
	 * below 800 - scaleToHeight(0.37f).
	 */
	private final float optionY = 800 - BecaLayout.scaleToHeight(0.37f)
			- lineHeight / 2f - lineHeight / 2f;
	/**
	 * Set by attachPanel once the shapes are on the scene; it guards against a second attach.
	 */
	private boolean answered = false;

	public QuestionPanel(Engine oEngine, Scene oScene,
			BaseGameActivity oActivity, VertexBufferObjectManager mVbom,
			BecaResources oResources) {
		engine = oEngine;
		scene = oScene;
		activity = oActivity;
		font = oResources.questionFont;
		// The text can hold up to 200 characters and wraps on words at 85% of the width.
		wordText = new Text(240f, wordY, font,
				placeholder, 200, new TextOptions(AutoWrap.WORDS,
						BecaLayout.scaleToWidth(0.85f),
						HorizontalAlign.CENTER), mVbom);
		optionButtons = new AnswerButton[2];
		int currentY = (int) optionY;
		// Integer gap between buttons; a lineHeight of 120 gives 40, so the second button sits 160
		// lower.
		int padding = (int) lineHeight / 3;
		for (int i = 0; i < optionButtons.length; i++) {
			optionButtons[i] = new AnswerButton(240f,
					currentY + 0f, textWidth, lineHeight,
					oResources.wordButtonTexture, mVbom, oResources);
			optionButtons[i].getWordText().setTextOptions(
					new TextOptions(AutoWrap.WORDS,
							textWidth * 0.9f, HorizontalAlign.CENTER));
			// Buttons stack downward, since y decreases.
			currentY -= lineHeight + padding;
		}
	}
	// Attaches the word and the option buttons to the scene only once
	public void attachPanel() {
		if(answered){
			return;
		}
		scene.attachChild(wordText);
		for (AnswerButton button : optionButtons) {
			scene.attachChild(button);
		}
		answered = true;
	}
	public void setWord(GameWordEntry pCurrentWord) {
		currentWord = pCurrentWord;
		try {
			wordText.setText(pCurrentWord.getName());
		} catch (Exception ex) {
			wordText.setText(placeholder);
		}
	}
	public void setOptions(String[] optionTexts, int correctOption) {
		// A null array leaves all buttons unchanged.
		if (null == optionTexts) {
			return;
		}
		for (int i = 0; i < optionButtons.length; i++) {
			try {
				// Missing or null entries give an empty button that does not count as correct.
				if (i < optionTexts.length && null != optionTexts[i]) {
					optionButtons[i].setWord(optionTexts[i], i == correctOption);
				} else {
					optionButtons[i].setWord("", false);
				}
			} catch (Exception ex) {
			}
		}
	}
	public void attachOptions() {
		for (AnswerButton button : optionButtons) {
			((Scene) scene).registerTouchArea((org.andengine.entity.scene.ITouchArea) button);
		}
	}
	public void detachOptions() {
		for (AnswerButton button : optionButtons) {
			((Scene) scene).unregisterTouchArea((org.andengine.entity.scene.ITouchArea) button);
		}
	}
	public void setAnswerListener(AnswerListener listener) {
		for (AnswerButton button : optionButtons) {
			button.setCallback(listener);
		}
	}
	public void setOptionsEnabled(boolean enabled) {
		for (AnswerButton button : optionButtons) {
			button.setInputEnabled(enabled);
		}
	}
	public void setWordVisible(boolean visible) {
		wordText.setVisible(visible);
	}
	public void setOptionsVisible(boolean visible) {
		// Both the buttons' visibility and their input flag change here.
		for (AnswerButton button : optionButtons) {
			button.setVisible(visible);
			// So setOptionsVisible(true) also undoes setOptionsEnabled(false).
			button.setInputEnabled(visible);
		}
	}
	public void showMeaning() {
		try {
			// Used after a wrong answer; an empty text is the fallback if no word has been set.
			wordText.setText(currentWord.getMeanForGame(activity));
		} catch (Exception ex) {
			wordText.setText(placeholder);
		}
	}
}
