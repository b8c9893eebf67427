package org.andengine.entity.sprite;

/**
 * Stand-in for AndEngine's AnimatedSprite: a sprite on a tiled region whose current tile steps on
 * each frame duration while animating, looping.
 */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mTileIndex;
	private long mFrameMillis;
	private float mFrameElapsed;
	private boolean mAnimating;

	public AnimatedSprite(float x, float y, float width, float height, org.andengine.opengl.texture.region.TiledTextureRegion tiledTextureRegion,
			org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height, tiledTextureRegion, vertexBufferObjectManager);
		mTileCount = Math.max(1, tiledTextureRegion.getTileCount());
	}

	/** animate, every tile for the given milliseconds, looping. */
	public void animate(long frameMillis) {
		mFrameMillis = frameMillis;
		mFrameElapsed = 0;
		mAnimating = frameMillis > 0;
	}

	/** isAnimationRunning. */
	public boolean isAnimationRunning() {
		return mAnimating;
	}

	/** stopAnimation. */
	public void stopAnimation() {
		mAnimating = false;
	}

	/** getCurrentTileIndex. */
	public int getCurrentTileIndex() {
		return mTileIndex;
	}

	/** setCurrentTileIndex. */
	public void setCurrentTileIndex(int tileIndex) {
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
