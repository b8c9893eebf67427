package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Engine: holds the options, the sound and music managers and the scene.
 * While started it posts a frame every 1/60 s on the main looper, and each frame updates the scene
 * with the seconds elapsed. Touches on the surface become scene touch events in camera
 * coordinates (origin bottom left, y up).
 */
public class Engine {
	private static final long FRAME_MILLIS = 16;

	private final org.andengine.engine.options.EngineOptions mOptions;
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private org.andengine.entity.scene.Scene mScene;
	private boolean mRunning = false;
	private long mLastFrame;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			float seconds = (now - mLastFrame) / 1000f;
			mLastFrame = now;
			if (mScene != null) {
				mScene.runFrame(seconds);
			}
			mHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public Engine(org.andengine.engine.options.EngineOptions options) {
		mOptions = options;
	}

	/** The sound manager the sound factories load into. */
	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	/** The music manager the music factories load into. */
	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public void setScene(org.andengine.entity.scene.Scene scene) {
		mScene = scene;
	}

	public void start() {
		if (mRunning) {
			return;
		}
		mRunning = true;
		mLastFrame = SystemClock.uptimeMillis();
		mHandler.postDelayed(mFrame, FRAME_MILLIS);
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	/**
	 * Maps a touch on a surface of the given size onto the camera and hands it to the scene. A
	 * surface not laid out yet (size 0) is taken as camera-sized.
	 */
	public boolean onTouch(MotionEvent event, int surfaceWidth, int surfaceHeight) {
		if (mScene == null) {
			return false;
		}
		org.andengine.engine.camera.Camera cam = mOptions.getCamera();
		float scaleX = surfaceWidth > 0 ? cam.getWidth() / surfaceWidth : 1;
		float scaleY = surfaceHeight > 0 ? cam.getHeight() / surfaceHeight : 1;
		float x = cam.getXMin() + event.getX() * scaleX;
		float y = cam.getYMin() + cam.getHeight() - event.getY() * scaleY;
		return mScene.onSceneTouchEvent(new TouchEvent(event.getActionMasked(), x, y));
	}
}
