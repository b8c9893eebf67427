package org.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureOptions (obfuscated as org.andengine.opengl.texture.f). */
public class f {
	/** BILINEAR_PREMULTIPLYALPHA. */
	public static final f f = new f();
}
