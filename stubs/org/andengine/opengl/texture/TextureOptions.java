package org.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureOptions. */
public class TextureOptions {
	/** BILINEAR_PREMULTIPLYALPHA. */
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
