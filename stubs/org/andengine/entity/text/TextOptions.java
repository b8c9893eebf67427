package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

/** Stand-in for AndEngine's TextOptions: wrapping, its width and the alignment. */
public class TextOptions {
	private final AutoWrap mAutoWrap;
	private final float mWidth;
	private final HorizontalAlign mAlign;

	public TextOptions(AutoWrap autoWrap, float autoWrapWidth, HorizontalAlign align) {
		mAutoWrap = autoWrap;
		mWidth = autoWrapWidth;
		mAlign = align;
	}

	public float getWidth() {
		return mAutoWrap == null ? 0 : mWidth;
	}
}
