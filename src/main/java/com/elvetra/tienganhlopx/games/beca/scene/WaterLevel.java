/*
 * Animates a water surface: a wave sprite strip with a solid rectangle hanging below it, moved
 * together by paired MoveModifiers. fall() lowers the wave from maxLevel to lowestLevel over a
 * time that shrinks as BecaGameState.score grows. rise() quickly brings it back to maxLevel from
 * wherever the wave is now. Modifier callbacks become four GameFlowListener notifications, which
 * let the listener chain rises, falls, new questions and timeouts. targetLevel is rewritten on
 * every frame from the wave's position, and active is set when a fall starts and cleared when it
 * ends.
 */
package com.elvetra.tienganhlopx.games.beca.scene;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameResourceIds;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.beca.BecaGameState;
import com.elvetra.tienganhlopx.games.beca.BecaLayout;
import com.elvetra.tienganhlopx.games.beca.BecaResources;
import com.elvetra.tienganhlopx.games.beca.listeners.GameFlowListener;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class WaterLevel extends GameScene {
	private final ArrayList<GameFlowListener> listeners;
	final AnimatedSprite waterSprite;
	private final org.andengine.entity.primitive.Rectangle waterRect;
	/**
	 * Both shapes span the full width and are centred horizontally at levelWidth / 2.
	 */
	private final int levelWidth = 480;
	private final int waveWidth = BecaLayout.divideToInt(levelWidth, 8.5f);
	/**
	 * fall() moves the wave's centre line down to this level.
	 */
	private final float lowestLevel = BecaLayout.scaleToHeight(0.12f);
	private float maxLevel = 800f;
	float targetLevel = maxLevel;
	/**
	 * Both terms subtract the same half wave height, so this equals maxLevel - lowestLevel;
	 * setLevel recomputes it because here maxLevel is still the default 800.
	 */
	private float levelRange = toLeftEdge(maxLevel) - toLeftEdge(lowestLevel);
	private int depth;
	/**
	 * Starts true so the first rise() clears modifiers.
	 */
	boolean active = true;
	public WaterLevel(org.andengine.entity.Entity parentLayer, Engine engine,
			Scene oScene, BaseGameActivity activity, VertexBufferObjectManager phVertexBufferObjectManager,
			BecaResources resources) {
		super(parentLayer, oScene);
		listeners = new ArrayList<GameFlowListener>();
		depth = 0;
		this.engine = engine;
		this.activity = activity;
		// The sprite sits at the level less half the wave height, and the rectangle hangs below it
		// (see toRectY).
		waterSprite = new AnimatedSprite(levelWidth / 2, toLeftEdge(targetLevel),
				levelWidth, waveWidth, resources.waterTexture,
				phVertexBufferObjectManager);
		waterRect = new org.andengine.entity.primitive.Rectangle(levelWidth / 2,
				toRectY(targetLevel), levelWidth, 800f,
				phVertexBufferObjectManager);
		waterRect.setColor(activity.getResources().getColor(
				GameResourceIds.game_beca_water));
	}
	public void setDepth(int pDepth) {
		depth = pDepth;
	}
	public void setLevel(float value) {
		maxLevel = value;
		targetLevel = value;
		// For example, a level of 700 gives a depth of 100.
		depth = (int) (800f - value);
		waterSprite.setPosition(levelWidth / 2, toLeftEdge(targetLevel));
		waterRect.setPosition(levelWidth / 2, toRectY(targetLevel));
		levelRange = toLeftEdge(maxLevel) - toLeftEdge(lowestLevel);
	}
	public float getProgress() {
		// Fall speed in units per second; for example, a levelRange of 600 at score 4 (6 seconds)
		// gives 100.
		return levelRange / getAnimationDuration();
	}
	public void addListener(GameFlowListener listener) {
		listeners.add(listener);
	}
	public void blink() {
		// Loops the wave's frames at 100 ms each.
		waterSprite.animate(100L);
	}
	public void attachToScene() {
		// The rectangle is attached first so the wave strip draws over it.
		scene.attachChild(waterRect);
		scene.attachChild(waterSprite);
	}
	public void stopModifiers() {
		waterSprite.clearEntityModifiers();
		waterRect.clearEntityModifiers();
	}
	public void rise() {
		// During a fall the fall modifiers are removed, so the two animations never pull the wave
		// in opposite directions.
		if (active) {
			stopModifiers();
		}
		float y1, y2, y3;
		// targetLevel follows the wave during any move, so the rise starts from the wave's current
		// height.
		y1 = toLeftEdge(targetLevel);
		y2 = toLeftEdge(maxLevel);
		y3 = toRectY(targetLevel);
		waterSprite.registerEntityModifier(createRiseModifier(.4f, y1, y2, riseListener));
		// y1 - y2 is negative when rising, so the rectangle moves up by the wave's distance and
		// stays lined up with it. createFallModifier is used because it carries no listener.
		waterRect.registerEntityModifier(createFallModifier(.4f, y3, y3 - (y1 - y2)));

		// The rise modifier's onUpdate overwrites this on each frame until the wave reaches
		// maxLevel.
		targetLevel = maxLevel;
	}
	private float getAnimationDuration() {
		// Score 4 gives a 6-second fall; a score of 9 or more is clamped to 1 second.
		float value = 10 - BecaGameState.score;
		return value < 1 ? 1 : value;
	}
	public void fall() {
		float y1, y2, y3;
		y1 = toLeftEdge(maxLevel);
		y2 = toLeftEdge(lowestLevel);
		y3 = toRectY(maxLevel);
		waterSprite.registerEntityModifier(createRiseModifier(getAnimationDuration(), y1, y2, fallListener));
		waterRect.registerEntityModifier(createFallModifier(getAnimationDuration(), y3, y3 - levelRange));
	}
	/**
	 * Listeners are called in the order they were added.
	 */
	final void notifyRiseStarted() {
		for (GameFlowListener listener : listeners) {
			listener.onRiseStarted();
		}
	}
	final void notifyRiseEnded() {
		for (GameFlowListener listener : listeners) {
			listener.onRiseEnded();
		}
	}
	final void notifyFallStarted() {
		for (GameFlowListener listener : listeners) {
			listener.onFallStarted();
		}
	}
	final void notifyFallEnded() {
		for (GameFlowListener listener : listeners) {
			listener.onFallEnded();
		}
	}
	private final IEntityModifierListener riseListener = new IEntityModifierListener() {
		@Override
		public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
			// A finished rise is reported as the start of a fall, so a listener can call fall()
			// from here.
			notifyFallStarted();
		}
		@Override
		public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
			notifyRiseStarted();
		}
	};
	private final IEntityModifierListener fallListener = new IEntityModifierListener() {
		@Override
		public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
			active = false;
			notifyFallEnded();
		}
		@Override
		public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
			// The start of a fall is reported as the end of a rise.
			active = true;
			notifyRiseEnded();
		}
	};
	private MoveModifier createRiseModifier(float duration, float y1,
			float y2, IEntityModifierListener listener) {
		return new MoveModifier(duration, levelWidth / 2, y1, levelWidth / 2, y2, listener) {
			@Override
			public void onUpdate(float pSecondsElapsed, IEntity pEntity) {
				// Keep the target level in step with the animated wave
				if (pEntity.equals(waterSprite)) {
					// toRightEdge undoes toLeftEdge, so targetLevel is the level the wave now
					// shows, even partway through a fall.
					targetLevel = toRightEdge(waterSprite.getY());
				}
				super.onUpdate(pSecondsElapsed, pEntity);
			}
		};
	}
	private MoveModifier createFallModifier(float duration, float y1, float y2) {
		return new MoveModifier(duration, levelWidth / 2, y1, levelWidth / 2, y2);
	}
	// Centre of the full-height water rectangle below the wave strip
	private float toRectY(float y) {
		// The half height uses integer division, so a wave height of 57 gives 28.
		return y - (int) waveWidth / 2 - 400f;
	}
	private float toLeftEdge(float y) {
		return y - (int) waveWidth / 2;
	}
	final float toRightEdge(float y) {
		return y + (int) waveWidth / 2;
	}
}
