package org.andengine.opengl.texture.a;

/**
 * Stand-in for AndEngine's TextureRegionFactory (obfuscated as org.andengine.opengl.texture.a.e).
 */
public class e {
	/** extractFromTexture: a region of the source's image. */
	public static b a(org.andengine.opengl.texture.atlas.bitmap.c atlas,
			org.andengine.opengl.texture.atlas.bitmap.source.d source, int x, int y, boolean rotated) {
		return new b(source.getWidth(), source.getHeight());
	}
}
