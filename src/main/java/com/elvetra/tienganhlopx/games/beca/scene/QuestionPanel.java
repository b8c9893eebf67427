/*
 * Shows the current word's meaning as a question above two stacked answer buttons, and passes one
 * AnswerListener to both buttons. attachPanel adds the text and buttons once. For each question,
 * setEntry and setAnswers fill them. attachAnswers, detachAnswers and setAnswersEnabled decide
 * when the buttons take touches. vertexBufferManager is the camera scene passed in, and it both
 * holds the children and registers the touch areas.
 */
package com.elvetra.tienganhlopx.games.beca.scene;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.beca.BecaLayout;
import com.elvetra.tienganhlopx.games.beca.BecaResources;
import com.elvetra.tienganhlopx.games.beca.listeners.AnswerListener;

import org.andengine.engine.Engine;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.align.HorizontalAlign;

public class QuestionPanel extends GameScene {
	private final AnswerButton[] answerButtons;
	private GameWordEntry currentEntry;
	
	private final org.andengine.entity.text.Text questionText;
	private final String emptyText = "";
	private final org.andengine.opengl.font.Font questionFont;
	
	/**
	 * firstAnswerY lies scaleToHeight(0.37f) plus one full answerHeight below the top.
	 */
	private final float 
		answerWidth = BecaLayout.scaleToWidth(0.65f),
		answerHeight = BecaLayout.divideToInt(answerWidth, 2.5f),	
		questionY = 800 - BecaLayout.scaleToHeight(0.25f),		
		firstAnswerY = 800 - BecaLayout.scaleToHeight(0.37f) - answerHeight / 2 - answerHeight / 2;
	
	/**
	 * Set once attachPanel has attached the children, so later calls add nothing twice.
	 */
	private boolean detached = false;
	
	public QuestionPanel(Engine engine, org.andengine.entity.scene.Scene camera, BaseGameActivity activity, org.andengine.opengl.vbo.VertexBufferObjectManager vbom, BecaResources resources) {
		super();
		this.engine = engine;
		this.vertexBufferManager = camera;
		this.activity = activity;
				
		questionFont = resources.questionFont;
		
		questionText = new Text(
				480 / 2, 
				questionY, 
				questionFont,
				emptyText, 
				200, 
				new org.andengine.entity.text.TextOptions(AutoWrap.WORDS,
						BecaLayout.scaleToWidth(0.85f), 
						HorizontalAlign.CENTER), 
		vbom);
		
		answerButtons = new AnswerButton[2];
		int spacing = (int) answerHeight / 3;
		// Each button sits answerHeight plus a third of it lower. With answerHeight 120, spacing
		// is 40, so the second button is 160 below the first. y is an int, so the compound
		// subtraction truncates.
		for (int i = 0, y = (int) firstAnswerY; i < answerButtons.length; i++) {
			answerButtons[i] = new AnswerButton(480 / 2, y, answerWidth, answerHeight, resources.wordButtonTexture, vbom, resources);
			answerButtons[i].getWordText().setTextOptions(new org.andengine.entity.text.TextOptions(AutoWrap.WORDS, answerWidth * 0.9f, HorizontalAlign.CENTER));
			
			y -= answerHeight + spacing;
		}
	}
	
	public void attachPanel() {
		if (!detached) {
			vertexBufferManager.attachChild(questionText);
			for (AnswerButton a : answerButtons) {
				vertexBufferManager.attachChild(a);
			}
			detached = true;			
		}
	}

	public void setEntry(GameWordEntry curEntry) {
		if (curEntry == null) { return; }
		currentEntry = curEntry;
		String question = currentEntry.getMeanForGame(activity);
		
		try {
			questionText.setText(question);
		} catch(Exception ex) {
			questionText.setText(emptyText);
		}
	}

	public void setAnswers(String[] answers, int correctIndex) {
		if (answers == null) { return; }
		for (int i = 0; i < answerButtons.length; i++) {
			try {
				// A missing or null answer passes an empty word, which AnswerButton ignores, so
				// that button keeps its old word and correctness. A correctIndex outside 0–1 marks
				// no button correct.
				if (i < answers.length && answers[i] != null) {
					answerButtons[i].setWord(answers[i], i == correctIndex);
				} else {
					answerButtons[i].setWord("", false);
				}
			} catch(Exception ex) {}
		}
	}

	public void attachAnswers() {
		for (AnswerButton a : answerButtons) {
			vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) a);
		}
	}

	public void detachAnswers() {
		for (AnswerButton a : answerButtons) {
			vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) a);
		}
	}

	public void setCallback(AnswerListener callback) {
		for (AnswerButton a : answerButtons) {
			a.setCallback(callback);
		}
	}

	public void setAnswersVisible(boolean visible) {
		for (AnswerButton a : answerButtons) {
			a.setVisible(visible);
		}
	}
	
	public void setPanelVisible(boolean visible) {
		questionText.setVisible(visible);
	}

	public void setAnswersEnabled(boolean enabled) {
		// Needed after each answer, because every AnswerButton turns its own input off after one
		// press.
		for (AnswerButton a : answerButtons) {
			a.setInputEnabled(enabled);
		}
	}

	public void speakWord() {
		// Swaps the question for the entry's name; setEntry must have stored an entry first.
		questionText.setText(currentEntry.getName());
	}

}
