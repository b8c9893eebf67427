package org.andengine.util.adt.color;

/** Stand-in for AndEngine's Color under its plain name; the behaviour is in org.andengine.util.adt.b.a. */
public class Color extends org.andengine.util.adt.b.a {
	public Color(float red, float green, float blue, float alpha) {
		super(red, green, blue, alpha);
	}
}
