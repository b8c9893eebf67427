package org.andengine.entity.scene;

/** Stand-in for AndEngine's ITouchArea under its plain name. */
public interface ITouchArea extends org.andengine.entity.a.d {
}
