package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine's FillResolutionPolicy. Nothing is rendered, so there is no resolution to
 * fit.
 */
public class FillResolutionPolicy {
}
