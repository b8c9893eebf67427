package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

/** Stand-in for AndEngine's TextOptions under its plain name; the behaviour is in b. */
public class TextOptions extends b {
	public TextOptions(AutoWrap autoWrap, float autoWrapWidth, HorizontalAlign align) {
		super(autoWrap, autoWrapWidth, align);
	}
}
