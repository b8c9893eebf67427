package org.andengine.entity.sprite;

/**
 * Stand-in for AndEngine's AnimatedSprite (obfuscated as org.andengine.entity.sprite.a_2): a sprite
 * on a tiled region whose current tile steps on each frame duration while animating, looping.
 */
public class a_2 extends Sprite {
	private final int mTileCount;
	private int mTileIndex;
	private long mFrameMillis;
	private float mFrameElapsed;
	private boolean mAnimating;

	public a_2(float x, float y, float width, float height, org.andengine.opengl.texture.region.TiledTextureRegion tiledTextureRegion,
			org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height, tiledTextureRegion, vertexBufferObjectManager);
		mTileCount = Math.max(1, tiledTextureRegion.getTileCount());
	}

	/** animate, every tile for the given milliseconds, looping. */
	public void a(long frameMillis) {
		mFrameMillis = frameMillis;
		mFrameElapsed = 0;
		mAnimating = frameMillis > 0;
	}

	/** isAnimationRunning. */
	public boolean a() {
		return mAnimating;
	}

	/** stopAnimation. */
	public void Q() {
		mAnimating = false;
	}

	/** getCurrentTileIndex. */
	public int Y() {
		return mTileIndex;
	}

	/** setCurrentTileIndex. */
	public void c(int tileIndex) {
		mTileIndex = tileIndex;
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		if (mAnimating) {
			mFrameElapsed += secondsElapsed * 1000;
			while (mFrameElapsed >= mFrameMillis) {
				mFrameElapsed -= mFrameMillis;
				mTileIndex = (mTileIndex + 1) % mTileCount;
			}
		}
		super.onManagedUpdate(secondsElapsed);
	}
}
