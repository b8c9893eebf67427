package org.andengine.opengl.vbo;

/** Stand-in for AndEngine's VertexBufferObjectManager under its plain name. */
public class VertexBufferObjectManager extends d {
}
