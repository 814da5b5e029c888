package com.callavex.piano.features.utils;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;

public class ImageAnimation extends Image {

    public enum State{
        STATIC,
        PLAY,
        PLAY_ONCE
    }

    TextureAtlas framesAtlas;
    private TextureRegion[] animationFrames;
    private Animation<TextureRegion> animation;
    private State state = State.STATIC;
    private float stateTime = 0f;
    private TextureRegion staticFrame;

    /**
     * it is expected that the atlas regions will be named atlasNamePrefix with an index starting from 0
     *
     * @param atlasPath path ot the atlas files
     * @param atlasNamePrefix the region name
     * @param columnNum number of distinct region indices; frame i uses region index i % columnNum
     * @param rowNum number of frames in the animation
     * @param playSpeed play speed
     * @param playMode play mode
     */
    public ImageAnimation(String atlasPath, String atlasNamePrefix, int columnNum, int rowNum, float playSpeed, Animation.PlayMode playMode){
        super();
        framesAtlas = new TextureAtlas(LuckyPianoGame.getOrLoadInternalFile(atlasPath));
        animationFrames = new TextureRegion[rowNum];
        for(int i = 0 ; i < rowNum ; i++) {
            // Frame indices wrap every columnNum, so rowNum can exceed the number of regions. A
            // missing region makes findRegion return null, and that frame shows nothing.
            animationFrames[i] = framesAtlas.findRegion(atlasNamePrefix, i%columnNum);
        }

        animation = new Animation<TextureRegion>(playSpeed, animationFrames);
        animation.setPlayMode(playMode);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Get current frame of animation for the current stateTime
        TextureRegion currentFrame = getStaticFrame();

        switch (state) {
            case PLAY:
            case PLAY_ONCE:
                stateTime += delta;
                // The finished check comes before getKeyFrame, so a one-shot never draws a frame
                // past its end. It falls back to the static frame and calls animationEnded once.
                if(State.PLAY_ONCE.equals(state)){
                    if(animation.isAnimationFinished(stateTime)) {
                        currentFrame = getStaticFrame();
                        setState(State.STATIC);
                        animationEnded();
                        break;
                    }
                }
                // Only PLAY loops. PLAY_ONCE holds its last key frame until the finished check
                // above fires.
                currentFrame = animation.getKeyFrame(stateTime, State.PLAY.equals(state));
                break;
            default:
                // Leaving play resets the time, so the next PLAY starts from frame zero.
                stateTime = 0f;
        }
        if(currentFrame != null){
            // A new drawable is made on every act call while a frame exists.
            setDrawable(new TextureRegionDrawable(currentFrame));
        }
    }

    public void animationEnded(){
        // should be implemented in child classes
    }

        public Animation<TextureRegion> getAnimation() {
        return animation;
    }

    public TextureRegion[] getAnimationFrames() {
        return animationFrames;
    }

    public TextureAtlas getFramesAtlas() {
        return framesAtlas;
    }

    public State getState() {
        return state;
    }

    public float getStateTime() {
        return stateTime;
    }

    public TextureRegion getStaticFrame() {
        return staticFrame;
    }

    public void setAnimation(Animation<TextureRegion> animation) {
        this.animation = animation;
    }

    public void setAnimationFrames(TextureRegion[] animationFrames) {
        this.animationFrames = animationFrames;
    }

    public void setFramesAtlas(TextureAtlas framesAtlas) {
        this.framesAtlas = framesAtlas;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setStateTime(float stateTime) {
        this.stateTime = stateTime;
    }

    public void setStaticFrame(TextureRegion staticFrame) {
        this.staticFrame = staticFrame;
    }
}
