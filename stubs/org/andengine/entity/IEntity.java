package org.andengine.entity;

/** Stand-in for AndEngine's IEntity. Every entity can be registered as a touch area. */
public interface IEntity extends org.andengine.entity.scene.ITouchArea {
}
