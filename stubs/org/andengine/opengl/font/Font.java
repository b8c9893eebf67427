package org.andengine.opengl.font;

/** Stand-in for AndEngine's Font under its plain name; the behaviour is in a. */
public class Font extends a {
	Font(float size, int color) {
		super(size, color);
	}
}
