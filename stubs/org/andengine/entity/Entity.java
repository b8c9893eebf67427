package org.andengine.entity;

/** Stand-in for AndEngine's Entity under its plain name; the behaviour is in a_2. */
public class Entity extends a_2 {
}
