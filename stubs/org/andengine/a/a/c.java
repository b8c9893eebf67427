package org.andengine.a.a;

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
 * Stand-in for AndEngine's game activity (BaseGameActivity, obfuscated as org.andengine.a.a.c).
 * onCreate builds the engine from a() (engine options); once the subclass's onCreate is done it
 * calls b() (resources) and d() (scene); resume and pause call e() and f(), which start and stop
 * the frames; destroy calls c(). Nothing is drawn: the content view only turns touches into scene
 * touch events.
 */
public abstract class c extends Activity implements View.OnTouchListener {
	private Engine mEngine;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private boolean mGameCreated = false;
	private boolean mResumed = false;

	/** The engine under the names the games read it by. */
	protected Engine camera, context, engine, p_2;

	/** onCreateEngineOptions. */
	public abstract org.andengine.engine.options.EngineOptions a();

	/** onCreateResources. */
	protected abstract void b();

	/** onDestroyResources: releases every sound and music still loaded. */
	public void c() {
		mEngine.getSoundManager().releaseAll();
		mEngine.getMusicManager().releaseAll();
	}

	/** onCreateScene. */
	protected abstract org.andengine.entity.scene.Scene d();

	/** onResumeGame: starts the frames. */
	public void e() {
		mEngine.start();
	}

	/** onPauseGame: stops the frames. */
	public void f() {
		mEngine.stop();
	}

	public Engine l() {
		return mEngine;
	}

	public VertexBufferObjectManager m() {
		return mVertexBufferObjectManager;
	}

	public TextureManager n() {
		return mTextureManager;
	}

	public FontManager o() {
		return mFontManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEngine = new Engine(a());
		camera = context = engine = p_2 = mEngine;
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
				b();
				mEngine.setScene(d());
				mGameCreated = true;
				if (mResumed) {
					e();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		if (mGameCreated) {
			e();
		}
	}

	@Override
	protected void onPause() {
		if (mGameCreated && mResumed) {
			f();
		}
		mResumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mEngine.stop();
		if (mGameCreated) {
			mGameCreated = false;
			c();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return mEngine.onTouch(event, view.getWidth(), view.getHeight());
	}
}
