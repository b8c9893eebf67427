package org.andengine.entity.primitive;

/** Stand-in for AndEngine's Rectangle under its plain name; the behaviour is in a_2. */
public class Rectangle extends a_2 {
	public Rectangle(float x, float y, float width, float height, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height, vertexBufferObjectManager);
	}
}
