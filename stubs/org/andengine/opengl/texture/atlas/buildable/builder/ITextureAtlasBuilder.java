package org.andengine.opengl.texture.atlas.buildable.builder;

/** Stand-in for AndEngine's ITextureAtlasBuilder: only its exception is used. */
public interface ITextureAtlasBuilder {
	/** Thrown when the regions do not fit the atlas. */
	class TextureAtlasBuilderException extends Exception {
		public TextureAtlasBuilderException(String message) {
			super(message);
		}
	}
}
