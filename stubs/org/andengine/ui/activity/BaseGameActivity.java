package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's BaseGameActivity. onCreate builds the engine from
 * onCreateEngineOptions(); once the subclass's onCreate is done it calls onCreateResources() and
 * onCreateScene(); resume and pause call onResumeGame() and onPauseGame(), which start and stop the
 * frames; destroy calls onDestroyResources(). Nothing is drawn: the content view only turns touches
 * into scene touch events.
 */
public abstract class BaseGameActivity extends Activity implements View.OnTouchListener {
	protected Engine mEngine;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private boolean mGameCreated = false;
	private boolean mResumed = false;

	/** onCreateEngineOptions. */
	public abstract org.andengine.engine.options.EngineOptions onCreateEngineOptions();

	/** onCreateResources. */
	protected abstract void onCreateResources();

	/** onDestroyResources: releases every sound and music still loaded. */
	public void onDestroyResources() {
		mEngine.getSoundManager().releaseAll();
		mEngine.getMusicManager().releaseAll();
	}

	/** onCreateScene. */
	protected abstract org.andengine.entity.scene.Scene onCreateScene();

	/** onResumeGame: starts the frames. */
	public void onResumeGame() {
		mEngine.start();
	}

	/** onPauseGame: stops the frames. */
	public void onPauseGame() {
		mEngine.stop();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		View surface = new View(this);
		surface.setOnTouchListener(this);
		setContentView(surface);
		// Resources and scene come after the subclass's onCreate, which sets up what they use.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isFinishing() || isDestroyed()) {
					return;
				}
				onCreateResources();
				mEngine.setScene(onCreateScene());
				mGameCreated = true;
				if (mResumed) {
					onResumeGame();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		if (mGameCreated) {
			onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		if (mGameCreated && mResumed) {
			onPauseGame();
		}
		mResumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mEngine.stop();
		if (mGameCreated) {
			mGameCreated = false;
			onDestroyResources();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return mEngine.onTouch(event, view.getWidth(), view.getHeight());
	}
}
