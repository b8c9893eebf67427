package org.andengine.entity.primitive;

/**
 * Stand-in for AndEngine's Rectangle (obfuscated as org.andengine.entity.primitive.a_2): a sized
 * entity with a colour. Nothing is drawn.
 */
public class a_2 extends org.andengine.entity.Entity {
	private int mColor = 0xFFFFFFFF;

	public a_2(float x, float y, float width, float height, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height);
	}

	/** setColor, as ARGB. */
	public void b(int argb) {
		mColor = argb;
	}

	/** setColor. */
	public void a(org.andengine.util.adt.b.a color) {
		mColor = color.getARGB();
	}
}
