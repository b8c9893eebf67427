package org.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureOptions under its plain name; the constants are in f. */
public class TextureOptions extends f {
}
