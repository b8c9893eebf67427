package org.andengine.opengl.font;

/** Stand-in for AndEngine's FontFactory under its plain name; the behaviour is in b. */
public class FontFactory extends b {
}
