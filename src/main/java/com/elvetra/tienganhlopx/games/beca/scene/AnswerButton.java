/*
 * A word-labelled button for one answer choice. setWord fills its label and records whether it is
 * the right answer. The first ACTION_DOWN while input is enabled reports correct or incorrect to
 * the AnswerListener, then locks the button until setInputEnabled(true). setCallback must be
 * called before any touch reaches an enabled button.
 */
package com.elvetra.tienganhlopx.games.beca.scene;

import android.view.MotionEvent;

import com.elvetra.tienganhlopx.games.beca.BecaResources;
import com.elvetra.tienganhlopx.games.beca.listeners.AnswerListener;

import org.andengine.entity.text.Text;

public class AnswerButton extends org.andengine.entity.sprite.Sprite {
	private final Text wordText;
	
	private AnswerListener callback;
	private boolean answerCorrect = false;
	private boolean inputEnabled = true;
	
	public AnswerButton(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.texture.region.TextureRegion pTextureRegion, org.andengine.opengl.vbo.VertexBufferObjectManager pVertexBufferObjectManager, BecaResources resources) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
		// The label is a child, so this position is local to the button; 200 is the most
		// characters setText can hold.
		wordText = new Text(pX - pWidth / 4, pHeight / 2, resources.answerFont, "", 200, pVertexBufferObjectManager);
		attachChild(wordText);
	}
	
	public void setWord(String word, boolean answer) {
		// A null or empty word keeps the previous label and the previous correctness flag.
		if (word == null || word.equals("")) { return; }
		answerCorrect = answer;
		try {
			// If setText throws, for example past the 200-character capacity, the old label stays
			// but answerCorrect has already changed.
			wordText.setText(word);
		} catch(Exception ex) {}
	}
	
	public Text getWordText() {
		return wordText;
	}
	
	@Override
	public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (inputEnabled && pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (answerCorrect) {
				onCorrect();	
			} else {
				onWrong();
			}
			// Locking after one press stops a second tap from reporting twice; the touch is
			// consumed either way.
			inputEnabled = false;
		}
		return true;
	}
	
	public void setCallback(AnswerListener callback) {
		this.callback = callback;
	}
	
	private void onCorrect() {
		callback.onCorrect();
	}
	
	private void onWrong() {
		callback.onIncorrect();
	}

	public void setInputEnabled(boolean inputEnabled) {
		this.inputEnabled = inputEnabled;
	}
}
