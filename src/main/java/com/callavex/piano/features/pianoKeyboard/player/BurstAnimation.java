/*
 * Plays a short pooled burst sprite animation, in a white-key or sharp-key variant, and runs a
 * callback once when it ends. init sets the per-use state and builds both frame sequences only the
 * first time the instance is used, play starts the frames, act advances them, and stop runs the
 * callback and hides the actor.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;

public class BurstAnimation extends Actor implements Pool.Poolable {

    private static final String TAG = "BurstAnimation";

    private Animation<TextureRegion> whiteFrameAnimation;
    private Animation<TextureRegion> sharpFrameAnimation;
    private TextureRegion currentFrame;
    private float stateTime;
    private float keyWidth;
    private Runnable onFinishRunnable;
    private boolean initialized = false;
    private boolean play = false;
    private boolean sharp;

    @Override
    public void act(float delta) {
        if(play) {
            // Advances by the raw frame delta from Gdx.graphics instead of the delta passed in.
            stateTime += Gdx.graphics.getRawDeltaTime();
            currentFrame = (sharp ? sharpFrameAnimation : whiteFrameAnimation).getKeyFrame(stateTime, false);
        }
        // Checked even when not playing; because stop clears the runnable after running it, the
        // callback fires only once per init.
        if (sharp && sharpFrameAnimation.isAnimationFinished(stateTime)) {
            stop();
        } else if (!sharp && whiteFrameAnimation.isAnimationFinished(stateTime)) {
            stop();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(play) {
            if (currentFrame != null) {
                Color color = getColor();
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
                // Drawn at half a key wide and one and a half keys tall, independent of the actor
                // size set in init, tinted by the actor colour and parent alpha.
                batch.draw(currentFrame, getX(), getY(), keyWidth / 2, keyWidth * 1.5f);
            }
        }
    }

    public void init(PianoKeyboardPlayGame game, boolean sharp, float keyWidth, Runnable onFinishRunnable) {
        this.keyWidth = keyWidth;
        this.onFinishRunnable = onFinishRunnable;
        this.stateTime = 0;
        this.sharp = sharp;

        // The flag survives pool reuse, so later inits only reset key width, callback, state time
        // and variant without rebuilding frames.
        if(!initialized) {

            TextureAtlas sharpBurstAtlas = game.getAssets().getSharpBurstAtlas();
            TextureAtlas whiteBurstAtlas = game.getAssets().getWhiteBurstAtlas();

            Array<TextureAtlas.AtlasRegion> whiteFrames = new Array<TextureAtlas.AtlasRegion>(19);
            // Frames 1 to 10 then 9 down to 1 make a 19-frame out-and-back sequence; at 0.012 s
            // per frame it lasts 19 * 0.012 = 0.228 s.
            for (int i = 1; i < 11; i++) {
                whiteFrames.add(whiteBurstAtlas.findRegion("Frame", i));
            }
            for (int i = 9; i > 0; i--) {
                whiteFrames.add(whiteBurstAtlas.findRegion("Frame", i));
            }

            whiteFrameAnimation = new Animation<TextureRegion>(0.012f, whiteFrames, Animation.PlayMode.NORMAL);


            Array<TextureAtlas.AtlasRegion> sharpFrames = new Array<TextureAtlas.AtlasRegion>(19);
            for (int i = 1; i < 11; i++) {
                sharpFrames.add(sharpBurstAtlas.findRegion("Frame", i));
            }
            for (int i = 9; i > 0; i--) {
                sharpFrames.add(sharpBurstAtlas.findRegion("Frame", i));
            }
            sharpFrameAnimation = new Animation<TextureRegion>(0.012f, sharpFrames, Animation.PlayMode.NORMAL);

            stateTime = 0f;

            // Actor size comes from the first sharp frame.
            setWidth(sharpFrames.get(0).getRegionWidth());
            setHeight(sharpFrames.get(0).getRegionHeight());

            initialized = true;
        }
    }

    public void play() {
        play = true;
    }

    @Override
    public void reset() {
        stateTime = 0;
    }

    public void stop() {
        if(onFinishRunnable != null) {
            onFinishRunnable.run();
            onFinishRunnable = null;
        }
        play = false;
    }
}
