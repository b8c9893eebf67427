package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine's VertexBufferObjectManager (obfuscated as org.andengine.opengl.vbo.d).
 * Nothing is drawn, so it holds nothing.
 */
public class d {
}
