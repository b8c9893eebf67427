package org.andengine.opengl.texture.atlas.bitmap;

/**
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory under its plain name; the
 * behaviour and the shared base path are in b.
 */
public class BitmapTextureAtlasTextureRegionFactory extends b {
}
