package org.andengine.entity.text;

/** Stand-in for AndEngine's Text under its plain name; the behaviour is in a_2. */
public class Text extends a_2 {
	public Text(float x, float y, org.andengine.opengl.font.a font, String text, int maxCharacters, b options,
			org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, font, text, maxCharacters, options, vertexBufferObjectManager);
	}
}
