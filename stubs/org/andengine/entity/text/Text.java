package org.andengine.entity.text;

/**
 * Stand-in for AndEngine's Text: an entity showing a string in a font. Its size is estimated from
 * the font size (half a size per character, 1.2 sizes per line, wrapped at the options' width).
 * Nothing is drawn.
 */
public class Text extends org.andengine.entity.Entity {
	/** A constant the games read and do not use. */
	public static final float a = 0f;

	private final org.andengine.opengl.font.Font mFont;
	private CharSequence mText;
	private TextOptions mOptions;

	public Text(float x, float y, org.andengine.opengl.font.Font font, String text, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, font, text, text.length(), null, vertexBufferObjectManager);
	}

	public Text(float x, float y, org.andengine.opengl.font.Font font, String text, int maxCharacters,
			org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, font, text, maxCharacters, null, vertexBufferObjectManager);
	}

	public Text(float x, float y, org.andengine.opengl.font.Font font, String text, int maxCharacters, TextOptions options,
			org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, 0, 0);
		mFont = font;
		mOptions = options;
		setText(text);
	}

	/** setText. */
	public void setText(String text) {
		mText = text == null ? "" : text;
		measure();
	}

	/** getText. */
	public CharSequence getText() {
		return mText;
	}

	/** setTextOptions. */
	public void setTextOptions(TextOptions options) {
		mOptions = options;
		measure();
	}

	private void measure() {
		float size = mFont.getSize();
		float charWidth = size / 2;
		float wrapWidth = mOptions == null ? 0 : mOptions.getWidth();
		float width = 0;
		int lines = 0;
		for (String line : mText.toString().split("\n", -1)) {
			float lineWidth = line.length() * charWidth;
			int wrapped = wrapWidth > 0 ? Math.max(1, (int) Math.ceil(lineWidth / wrapWidth)) : 1;
			lines += wrapped;
			width = Math.max(width, wrapWidth > 0 ? Math.min(lineWidth, wrapWidth) : lineWidth);
		}
		mWidth = width;
		mHeight = lines * size * 1.2f;
	}
}
