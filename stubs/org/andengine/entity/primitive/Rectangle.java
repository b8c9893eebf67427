package org.andengine.entity.primitive;

/** Stand-in for AndEngine's Rectangle: a sized entity with a colour. Nothing is drawn. */
public class Rectangle extends org.andengine.entity.Entity {
	private int mColor = 0xFFFFFFFF;

	public Rectangle(float x, float y, float width, float height, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height);
	}

	/** setColor, as ARGB. */
	public void setColor(int argb) {
		mColor = argb;
	}

	/** setColor. */
	public void setColor(org.andengine.util.adt.color.Color color) {
		mColor = color.getARGB();
	}
}
