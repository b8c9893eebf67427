package org.andengine.util.modifier;

/** Stand-in for AndEngine's IModifier: what a modifier listener is told about. */
public interface IModifier<T> {
}
