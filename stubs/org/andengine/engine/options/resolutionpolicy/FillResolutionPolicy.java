package org.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine's FillResolutionPolicy under its plain name. */
public class FillResolutionPolicy extends org.andengine.engine.options.a.b {
}
