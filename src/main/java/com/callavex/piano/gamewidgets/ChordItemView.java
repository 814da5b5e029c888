/*
 * Draws one note of a falling chord as a scaled texture and holds the MIDI note it plays.
 * Instances are pooled: init fills them and reset clears them. The enclosing group moves the note
 * vertically, because draw takes its y from the parent. The group reads getStartXPosition and
 * getTextureMiddleOffset to place connectors and to score timing.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.ApplicationSettings;
import com.leff.midi.event.NoteOn;

public class ChordItemView extends Actor implements Pool.Poolable {

    private float textureWidth;
    private float textureHeight;
    public volatile boolean isAlive;
    private NoteOn note;
    private boolean avoidStartXPadding;
    private TextureRegion texture;

    public ChordItemView() {
        addListener(touchListnener);
    }

    private InputListener touchListnener = new NoteTouchListener(1,this);

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isAlive) {
            // The x padding is a quarter of originX. After init calls setOrigin(1), which centres
            // the origin, originX is half the 1.5x-wide bounds. So a 40-wide texture gives bounds
            // 60, originX 30 and an offset of 7.5.
            batch.draw(texture, getX() + getOriginX() * 0.25f, getParent().getY(), textureWidth, textureHeight);
        }
    }

    public NoteOn getNoteToPlay() {
        return note;
    }

    public float getStartXPosition() {
        if (avoidStartXPadding) {
            // Mirrors the draw padding to the left, e.g. x - 7.5 rather than x + 7.5 for a 40-wide
            // texture.
            return getX() - getOriginX() * 0.25f;
        } else {
            return getX() + getOriginX() * 0.25f;
        }
    }

    public float getTextureMiddleOffset() {
        return textureHeight / 2f;
    }

    public void init(TextureRegion texture, float x, NoteOn note) {
        try {
            setX(x);
            this.note = note;
            this.texture = texture;
            textureWidth = (this.texture.getRegionWidth() * ApplicationSettings.getInstance().getNoteScaleFactor());
            textureHeight = (this.texture.getRegionHeight() * ApplicationSettings.getInstance().getNoteScaleFactor());
            setBounds(getX(), getY(), textureWidth * 1.5f, textureHeight * 2f);
            setOrigin(1);
            isAlive = true;
        } catch (Throwable t) {
        }
    }

    public boolean isAvoidStartXPadding() {
        return avoidStartXPadding;
    }

    @Override
    public void reset() {
        setX(0);
        isAlive = false;
        note = null;
        texture = null;
    }

    public void setAvoidStartXPadding(boolean avoidStartXPadding) {
        this.avoidStartXPadding = avoidStartXPadding;
    }

    /**
     * Swaps only the texture; the stored draw sizes stay those computed in init.
     */
    public void setTexture(TextureRegion texture) {
        this.texture = texture;
    }
}
