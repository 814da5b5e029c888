package com.callavex.piano.features.pianoKeyboard;

/**
 * Receives a slider's position as a percentage, plus a change flag.
 */
public interface SliderPositionListener {
	public void sliderPositionPercentChanged(float percent, boolean change);
}
