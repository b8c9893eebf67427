package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

/**
 * Stand-in for AndEngine's TextOptions (obfuscated as org.andengine.entity.text.b): wrapping, its
 * width and the alignment.
 */
public class b {
	private final AutoWrap mAutoWrap;
	private final float mWidth;
	private final HorizontalAlign mAlign;

	public b(AutoWrap autoWrap, float autoWrapWidth, HorizontalAlign align) {
		mAutoWrap = autoWrap;
		mWidth = autoWrapWidth;
		mAlign = align;
	}

	public float getWidth() {
		return mAutoWrap == null ? 0 : mWidth;
	}
}
