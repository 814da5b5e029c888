/*
 * A scene2d group kept as wide as the main keyboard's inner width and one pixel shorter than the
 * screen, scrolled sideways in step with the keyboard slider. Both keys-window callbacks ignore
 * the amount and recompute the same bounds from the current keyboard width, and the slider
 * callback only moves x.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.callavex.piano.features.pianoKeyboard.KeysWindowChangeListener;
import com.callavex.piano.features.pianoKeyboard.SliderPositionListener;

/**
 * Effects group sized to the main keyboard and scrolled with the slider.
 */
public class EffectsLayer extends Group implements SliderPositionListener, KeysWindowChangeListener {

  private PianoKeyboardPlayerScreen screen;

  public EffectsLayer(final PianoKeyboardPlayerScreen screen) {
    this.screen = screen;
    setBounds(0, 0, screen.getMainKeyboard().getInnerWidth(), Gdx.graphics.getHeight()
        - 1);
  }

  @Override
  public void decreaseKeysWindow(float amount) {
    setBounds(0, 0, screen.getMainKeyboard().getInnerWidth(), Gdx.graphics.getHeight()
        - 1);
  }

  @Override
  public void draw(final Batch batch, final float parentAlpha) {
    super.draw(batch, parentAlpha);
  }

  @Override
  public void increaseKeysWindow(float amount) {
    setBounds(0, 0, screen.getMainKeyboard().getInnerWidth(), Gdx.graphics.getHeight()
        - 1);
  }

  @Override
  public void sliderPositionPercentChanged(final float percent, final boolean fromUser) {
    // Shifts left by the part of the layer wider than the screen, scaled by percent; with width
    // 2000, screen 1000 and percent 0.5, x = -500, and at percent 1 the layer's right edge meets
    // the screen's right edge.
    setX(-((getWidth() - Gdx.graphics.getWidth()) * percent));
  }

}
