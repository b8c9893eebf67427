/*
 * Drives a fish sprite that zigzags sideways and sinks a little on each updatePosition call.
 * setTargetLevel jumps it to a level, and moveToTarget animates it there. detach attaches the
 * sprite to scene, and resetPosition starts its frame animation. While the 0.4-second move runs,
 * the modifier listener clears canMove, so updatePosition does nothing until the move finishes.
 */
package com.elvetra.tienganhlopx.games.beca.scene;

import android.graphics.Rect;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.beca.BecaLayout;
import com.elvetra.tienganhlopx.games.beca.BecaResources;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.util.modifier.IModifier;

public class MovingPointer extends GameScene {
	private static final int 
		POINTER_WIDTH = BecaLayout.scaleToWidth(0.3f),
		POINTER_HEIGHT = BecaLayout.divideToInt(POINTER_WIDTH, 1.5f);
	/**
	 * pointerY copies targetY, which is declared first, so both start at 800; 480 / 2 is the
	 * integer 240.
	 */
	private float 
		pointerX = 480 / 2,
		speed,
		targetY = 800,
		pointerY = targetY;

	private final Rect bounds;
	private boolean movingRight = false;
	boolean canMove = true;
	private boolean paused = false;
	
	private final org.andengine.entity.sprite.AnimatedSprite sprite;
	
	private final org.andengine.entity.modifier.IEntityModifierListener modifierListener = new org.andengine.entity.modifier.IEntityModifierListener() {
		public void onModifierFinished(
				IModifier<IEntity> pModifier,
				IEntity pItem) {
			canMove = true;
		}

		public void onModifierStarted(
				IModifier<IEntity> pModifier,
				IEntity pItem) {
			canMove = false;
		}	
	};

	public MovingPointer(org.andengine.entity.Entity scene, Engine engine, org.andengine.entity.scene.Scene camera, BaseGameActivity activity, org.andengine.opengl.vbo.VertexBufferObjectManager vbom, BecaResources resources) {
		super(scene, camera);
		this.engine = engine;
		this.activity = activity;
		
		// Inset by half a pointer on each side, so keeping the centre inside keeps the whole fish
		// inside 480 by 800.
		bounds = new Rect(POINTER_WIDTH / 2, POINTER_HEIGHT / 2, 480 - POINTER_WIDTH / 2, 800 - POINTER_HEIGHT / 2);
		sprite = new org.andengine.entity.sprite.AnimatedSprite(pointerX, pointerY, POINTER_WIDTH, POINTER_HEIGHT, resources.fishTexture, vbom);
	}
	
	public void setTargetLevel(float levelY) {
		targetY = offsetByHalfHeight(levelY);
		pointerY = targetY;
		sprite.setPosition(sprite.getX(), pointerY);
	}
	
	public void moveToTarget() {
		sprite.registerEntityModifier(new MoveModifier(0.4f, sprite.getX(), pointerY, sprite.getX(), targetY, modifierListener));
		pointerY = targetY;
	}
	
	public void detach() {
		scene.attachChild(sprite);
	}
	
	public void updatePosition(float factor) {
		if (!canMove) { return; }
		if (paused) { return; }
		// Sideways speed is a fixed 1.1 per call whatever the factor. Direction flips only after x
		// passes a bound, so x can overshoot by up to 1.1. Scale -1 mirrors the texture while
		// moving right.
		if (movingRight) {
			pointerX += 1.1f;
		} else {
			pointerX -= 1.1f;
		}
		
		if (pointerX >= bounds.right) {
			movingRight = false;
			sprite.setScaleX(1.0f);
		} else if (pointerX <= bounds.left) {
			movingRight = true;
			sprite.setScaleX(-1.0f);
		}
		
		// The fall scales with factor; speed 2 and factor 1.5 lower y by 3 per call.
		pointerY -= speed * factor;
		sprite.setPosition(pointerX, pointerY);
	}
	
	public void resetPosition() {
		sprite.animate(80L);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	private float offsetByHalfHeight(float val) {
		// POINTER_HEIGHT / 2 is integer division, so a height of 67 gives 33.
		return val - POINTER_HEIGHT / 2;
	}
}
