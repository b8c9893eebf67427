package org.andengine.engine.options.a;

/**
 * Stand-in for AndEngine's FillResolutionPolicy (obfuscated as org.andengine.engine.options.a.b).
 * Nothing is rendered, so there is no resolution to fit.
 */
public class b {
}
