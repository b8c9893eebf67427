package org.andengine.entity;

/**
 * Stand-in for AndEngine's IEntity (obfuscated as org.andengine.entity.b_2). Every entity can be
 * registered as a touch area, so attaching an entity is the most specific call of its name.
 */
public interface b_2 extends org.andengine.entity.scene.ITouchArea {
}
