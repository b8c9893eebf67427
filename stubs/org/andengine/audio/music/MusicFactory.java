package org.andengine.audio.music;

/** Stand-in for AndEngine's MusicFactory under its plain name; the behaviour is in b. */
public class MusicFactory extends b {
}
