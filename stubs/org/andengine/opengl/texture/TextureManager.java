package org.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureManager. Textures are sizes only, so it holds nothing. */
public class TextureManager {
}
