package com.elvetra.tienganhlopx.games;

import org.andengine.input.touch.TouchEvent;

/**
 * A button picture with a centred text label. A touch goes to onAreaTouched, which a subclass
 * may override.
 */
public class TextButton extends org.andengine.entity.sprite.Sprite {
	private final org.andengine.entity.text.Text label;

	public TextButton(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.texture.region.TextureRegion pTextureRegion,
			org.andengine.opengl.vbo.VertexBufferObjectManager pVertexBufferObjectManager, org.andengine.opengl.font.Font pFont, int pMaxCharacters) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
		label = new org.andengine.entity.text.Text(pWidth / 2, pHeight / 2, pFont, "", pMaxCharacters, pVertexBufferObjectManager);
		attachChild(label);
	}

	public void setText(String text) {
		label.setText(text);
	}

	/**
	 * Does nothing; subclasses override it.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
