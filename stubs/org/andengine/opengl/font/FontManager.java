package org.andengine.opengl.font;

/** Stand-in for AndEngine's FontManager. Fonts are sizes only, so it holds nothing. */
public class FontManager {
}
