/*
 * Runs one falling word box. The constructor picks a lane other than the last one, a starting tilt
 * and a word, which pickWord shows either unchanged or edited. It then builds the box sprite, its
 * label, a bomb and a walking basket. update() advances the round by one step, and roundOver turns
 * true once the basket leaves or the bomb finishes. An unchanged word that lands, or an edited
 * word that is tapped, is carried off by the basket. Tapping an unchanged word, or letting an
 * edited one land, plays the bomb and sets missed.
 */
package com.elvetra.tienganhlopx.games.thunghang.entities;

import android.opengl.GLES20;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangAssets;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangConfig;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangSoundManager;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangSoundManager.SOUND_NAME;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class WordRound extends GameScene {

    /**
     * When active is false, update() plays the bomb silently and ends the round without setting
     * missed.
     */
    public Boolean roundOver, active;
    private boolean firstDrop = true;
    /**
     * The constructor sets effectsApplied back to false, overriding this initializer, so the
     * one-shot fade in applyEffects runs once per round. tapped is set only for an edited word,
     * while touched is set by any tap that counts.
     */
    public boolean tapped, missed, effectsApplied = true, touched, unscrambled;

    /**
     * fallStep is copied from dropSpeed at construction, so later speed changes reach only rounds
     * created afterwards.
     */
    public float spriteY, spawnX, fallStep;
    /**
     * Current tilt, stored as a tangent; update() turns it into the rotation angle.
     */
    private float swayOffset;
    public int laneIndex;
    public int count;
    private boolean swayUp;

    float[] swayOffsets;
    int[] lanes;
    private GameWordEntry currentWord;
    private final String placeholder = "";

    private ThungHangSoundManager soundManager;

    private Sprite sprite;
    public MovingSprite basket;
    public FallingObject bomb;
    public Text wordLabel;
    private ArrayList<GameWordEntry> wordList;

    public WordRound(Engine engine, ThungHangSoundManager soundManager, Scene vertexBufferManager,
                     BaseGameActivity activity,
                     VertexBufferObjectManager vertexBuffers,
                     ThungHangAssets assets,
                     int[] lanes,
                     ArrayList<GameWordEntry> words) {
        this.count = ThungHangConfig.startCount;
        this.engine = engine;
        this.vertexBufferManager = vertexBufferManager;
        this.activity = activity;

        this.soundManager = soundManager;
        this.lanes = lanes;

        this.missed = false;

        this.roundOver = false;
        this.active = true;
        this.tapped = false;

        // The box starts at Y 870, and update() lowers it until it drops below groundY.
        this.spriteY = 870;
        this.fallStep = ThungHangConfig.dropSpeed;

        this.setFirstDrop(true);
        this.touched = false;
        this.effectsApplied = false;

        this.swayOffsets = ThungHangConfig.swayOffsets;
        // The redraw loop ends only if another lane index exists, so lanes needs at least two
        // entries. With four lanes and lastWordIndex 2, the result is 0, 1 or 3.
        this.laneIndex = randomInt(0, this.lanes.length - 1);
        while (this.laneIndex == ThungHangConfig.lastWordIndex) {
            this.laneIndex = randomInt(0, this.lanes.length - 1);
        }
        ThungHangConfig.lastWordIndex = this.laneIndex;
        this.spawnX = this.lanes[this.laneIndex];

        // The starting tilt is one of the five swayOffsets and may lie outside ±swayLimit; the
        // sway in update() then brings it back inside.
        this.swayOffset = this.swayOffsets[randomInt(0, this.swayOffsets.length - 1)];

        this.wordList = words;
        // Must run after wordList is set. It also sets currentWord and unscrambled, which the
        // touch handler and update() read.
        String wordText = pickWord();

        this.sprite = new Sprite(this.spawnX, this.spriteY, ThungHangConfig.wordWidth, ThungHangConfig.wordHeight, assets.boxTexture, vertexBuffers) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // Once the round is inactive, touches are consumed but change nothing.
                if (!active) {
                    return true;
                }

                // A tap counts only once, and only while getY() is at least groundY + 20. Tapping
                // an unchanged word sets touched but not tapped.
                if (!touched && getSprite().getY() >= (ThungHangConfig.groundY + 20)) {
                    if (!unscrambled) tapped = true;
                    touched = true;
                }
                return true;
            }
        };

        // The X given here and to the basket is replaced by the setX calls at the end of the
        // constructor. The basket sits 50 below groundY.
        this.bomb = new FallingObject(this.spawnX - 10, 200,
                engine, vertexBufferManager, activity, vertexBuffers, assets);
        this.basket = new MovingSprite(this.sprite.getX(), ThungHangConfig.groundY - 50,
                engine, vertexBufferManager, activity, vertexBuffers, assets);

        // The label is centered horizontally on the box and offset 50 from its middle on Y. It is
        // created empty with room for 200 characters and then given the word.
        this.wordLabel = new Text(this.sprite.getWidth() / 2,
                this.sprite.getHeight() / 2 + 50,
                assets.questionFont, placeholder, 200, vertexBuffers);
        this.wordLabel.setText(wordText);

        this.swayUp = true;

        // Bomb and basket stay hidden until dropBomb or moveBasket shows them.
        this.bomb.getSprite().setVisible(false);
        this.basket.getSprite().setVisible(false);

        this.bomb.exploded = false;

        this.basket.outOfBounds = false;

        this.getSprite().setX(this.spawnX);
        this.basket.getSprite().setX(this.spawnX);
        this.bomb.getSprite().setX(this.spawnX);

    }

    public void attach() {
        // The label is a child of the box, so it moves, rotates and fades with it. The box is
        // registered as a touch area so that onAreaTouched receives taps.
        this.getSprite().attachChild(this.wordLabel);
        this.vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) this.getSprite());
        this.vertexBufferManager.attachChild(this.getSprite());

        this.bomb.attach();
        this.basket.attachSprite();
        this.basket.playAnimation();
    }

    public void detach() {
        this.vertexBufferManager.detachChild(this.getSprite());
        this.vertexBufferManager.detachChild(this.wordLabel);
        this.vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) this.getSprite());
        this.bomb.detach();
        this.basket.detachSprite();
    }

    public void update() {
        if (this.active) {
            if (this.getSprite().getY() >= ThungHangConfig.groundY) {
                if (!this.touched) {
                    // An untouched box sways and falls by one fallStep per call. For example, from
                    // 870 at 1.5 per step it takes 500 steps to reach groundY 120.
                    this.getSprite().setVisible(true);
                    //START Sway
                    if (this.swayUp) {
                        // Starting from 0.4 with swayUp true, the offset drops by 0.025 per step
                        // until it reaches -0.3, then climbs back to 0.3, so it keeps swinging
                        // between about ±0.3.
                        this.swayOffset -= ThungHangConfig.swayStep;
                        if (this.swayOffset <= -ThungHangConfig.swayLimit) {
                            this.swayUp = false;
                        }
                    } else {
                        this.swayOffset += ThungHangConfig.swayStep;
                        if (this.swayOffset >= ThungHangConfig.swayLimit) {
                            this.swayUp = true;
                        }
                    }
                    //END Sway
                    this.spriteY = this.sprite.getY() - fallStep;
                    this.sprite.setY(this.spriteY);
                } else {
                    // Tapping an unchanged word is a miss: the bomb plays over the box, and once
                    // it has exploded the round ends with missed set.
                    if (this.unscrambled) {
                        this.dropBomb(true);
                        if (this.bomb.exploded && this.effectsApplied) {
                            this.detach();
                            this.missed = true;
                            this.roundOver = true;
                        }
                    } else {
                        // A tapped edited word falls ten times faster until it is within four
                        // fallSteps of groundY, e.g. 126 for fallStep 1.5; then the basket walks
                        // it away.
                        if (this.getSprite().getY() <= ThungHangConfig.groundY + this.fallStep * 4) {
                            // The int cast truncates toward zero, so the sound plays whenever the
                            // two getX() values differ by less than 1.
                            if (Math.abs((int) (this.sprite.getX() - this.basket.getSprite().getX())) == 0) {
                                soundManager.playSound(SOUND_NAME.SOUND_CORRECT);
                            }
                            this.moveBasket();
                            if (this.basket.outOfBounds) {
                                this.detach();
                                this.roundOver = true;
                            }
                        } else {
                            // With fallStep 1.5, each step drops 15, so the box can end up below
                            // groundY. The next update then takes the ground branch, which also
                            // moves the basket because touched is true.
                            this.spriteY = this.sprite.getY() - fallStep * 10;
                            this.swayOffset = 0;
                            this.sprite.setY(this.spriteY);
                        }
                    }
                }
            } else {//hit ground
                //START Stop sway
                this.fallStep = 0;
                if (this.swayOffset < 0) {
                    this.swayOffset = 0;
                } else if (this.swayOffset > 0) {
                    this.swayOffset = 0;
                }
                //END Stop sway
                if (this.unscrambled || this.touched) {
                    if (Math.abs((int) (this.sprite.getX() - this.basket.getSprite().getX())) == 0) {
                        soundManager.playSound(SOUND_NAME.SOUND_CORRECT);
                    }
                    this.moveBasket();
                    if (this.basket.outOfBounds) {
                        this.detach();
                        this.roundOver = true;
                    }
                } else {
                    this.dropBomb(true);
                    if (this.bomb.exploded && this.effectsApplied) {
                        this.detach();
                        this.roundOver = true;
                        this.missed = true;
                    }
                }
            }
        } else {//not active
            // The round was stopped from outside: the bomb plays without sound and the round ends
            // without setting missed.
            this.dropBomb(false);
            if (this.bomb.exploded) {
                this.detach();
                this.roundOver = true;
            }
        }

        // When getHeight() is positive it cancels out, so the angle is atan(swayOffset), e.g. 0.3
        // gives about 0.29 radians.
        float angle = (float) Math.atan2(this.swayOffset * this.getSprite().getHeight(), this.getSprite().getHeight());
        // setRotation takes degrees, so the radian angle is converted first.
        this.sprite.setRotation(org.andengine.util.math.MathUtils.radToDeg(angle));
    }

    public Sprite getSprite() {
        return this.sprite;
    }

    public void dropBomb(boolean dropSound) {
        // The bomb is placed at the box's Y and started only on the first call; later calls just
        // run the fade guard and check for the last frame.
        if (this.firstDrop) {
            this.bomb.y = this.sprite.getY();

            this.bomb.getSprite().setY(this.bomb.y);
            this.bomb.getSprite().setWidth(0);
            this.bomb.explode(this.soundManager, dropSound);

            this.firstDrop = false;

            this.bomb.getSprite().setVisible(true);
        }

        // applyEffects sets effectsApplied here before checkExplode runs, so the effectsApplied
        // check in update() is already true whenever exploded is.
        this.applyEffects();

        this.bomb.checkExplode();
    }

    public void moveBasket() {
        // Boxes whose getX() is up to 240 send the basket at -moveStep; all others send it at
        // +moveStep.
        if (this.sprite.getX() <= 240) {
            this.basket.setSpeed(-ThungHangConfig.moveStep);
            this.basket.getSprite().setScaleX(1.0f);
        } else {
            // A scale of -1 mirrors the basket sprite horizontally when it walks toward positive
            // X.
            this.basket.getSprite().setScaleX(-1.0f);
            this.basket.setSpeed(ThungHangConfig.moveStep);
        }

        // The box and its label begin fading on the first basket move.
        this.applyEffects();

        this.basket.getSprite().setVisible(true);
        this.basket.move();
    }

    private void applyEffects() {
        // The guard makes sure the one-second fade-outs on the box and the label are registered
        // only once per round.
        if (!this.effectsApplied) {
            this.getSprite().registerEntityModifier(new org.andengine.entity.modifier.FadeOutModifier(1.0f));
            this.getSprite().setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            this.wordLabel.registerEntityModifier(new org.andengine.entity.modifier.FadeOutModifier(1.0f));
            this.wordLabel.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            this.effectsApplied = true;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFirstDrop(boolean firstDrop) {
        this.firstDrop = firstDrop;
    }

    public int randomInt(int floor, int ceil) {
        // Both ends are included because Math.random() stays below 1. For example, randomInt(0, 3)
        // yields 0 to 3, and randomInt(97, 122) yields 97 to 122.
        return floor + (int) (Math.random() * (ceil - floor + 1));
    }

    private boolean containsParen(String text) {
        char[] ps = new char[]{')', '('};
        for (char p : ps) {
            // indexOf(p) > 0 ignores position 0, so "(ab" counts as having no parenthesis while
            // "a(b)" does.
            if (text.indexOf(p) > 0) {
                return true;
            }
        }

        return false;
    }

    public GameWordEntry getCurrentWord() {
        return this.currentWord;
    }

    private String pickWord() {
        // With no words, the box shows the empty placeholder, currentWord stays null and
        // unscrambled keeps its default of false.
        if (this.wordList == null || this.wordList.size() == 0) {
            return placeholder;
        }

        Random r = new Random();
        int randomPosition = r.nextInt(this.wordList.size());

        this.currentWord = this.wordList.get(randomPosition);

        String original = this.currentWord.getName();
        String question;

        // The word is shown unchanged when the current millisecond count is divisible by 3, when
        // it has two characters or fewer, or when containsParen finds a parenthesis. Otherwise a
        // phrase gets two words swapped and a single word gets one letter edit.
        if (System.currentTimeMillis() % 3 == 0 || original.length() <= 2 || containsParen(original)) {
            question = original;
        } else if (original.contains(" ")) {
            question = this.swapWords(original);
        } else {
            question = this.scrambleLetters(original);
        }

        // Comparing with the original catches edits that change nothing, e.g. swapping the two o's
        // in "book", so such a word counts as unchanged.
        this.unscrambled = question.equals(original);

        return question;
    }

    private static String insertAt(String str, char c, int pos) {
        return str.substring(0, pos) + c + str.substring(pos);
    }

    private String swapWords(String sentence) {
        String stripped = sentence.replace(".", "");
        String[] words = stripped.split(" ");
        int i1 = this.randomInt(0, words.length - 1);
        int i2 = this.randomInt(0, words.length - 1);
        if (i1 == i2) return sentence;

        String w1 = words[i1];
        String w2 = words[i2];
        words[i1] = w2;
        words[i2] = w1;
        String result = "";
        for (String w : words) {
            result += w + " ";
        }

        if (sentence.endsWith(".")) result = result.trim() + ".";
        return result.trim();
    }

    private String scrambleLetters(String q) {
        int questionLength = q.length();
        if (questionLength <= 2) return q;

        // A three-letter word always gets an insertion; longer words get an insertion, a swap or a
        // replacement, each equally likely.
        int actionType = questionLength <= 3 ? 1 : (int) this.randomInt(1, 3);

        String result = q;
        switch (actionType) {
            case 1: //insert 1 random char
            case 3: //replace 1 char by one random char
                // The position is at most length minus 1, so an insertion lands before an existing
                // character and never at the end, e.g. "cat" with 'x' at 1 gives "cxat".
                int i1 = (int) this.randomInt(0, questionLength - 1);
                char c2 = (char) this.randomInt(97, 122);
                if (actionType == 1) result = insertAt(q, c2, i1);
                else {
                    char[] chars = q.toCharArray();
                    chars[i1] = c2;
                    result = new String(chars);
                }
                break;

            case 2: //swap 2 chars
                char[] chars = q.toCharArray();
                i1 = (int) this.randomInt(0, questionLength - 1);
                int i2 = (int) this.randomInt(0, questionLength - 1);
                // With at least three characters, a second distinct index always exists, so this
                // loop ends.
                while (i1 == i2) {
                    i2 = (int) this.randomInt(0, questionLength - 1);
                }
                char c1 = chars[i1];
                chars[i1] = chars[i2];
                chars[i2] = c1;
                result = new String(chars);
                break;
        }

        return result;
    }
}
