package com.callavex.piano.features.pianoKeyboard;

/**
 * This runnable continues the logic started by the class 'SliderChangeListener' to change the BPM of the metronome in the game.
 * 
 * @see SliderChangeListener
 * 
 */
public final class BpmChangeRunnable implements Runnable {
    public final SliderChangeListener host;

    @Override
    public final void run() {
        SliderChangeListener localHost = this.host;
        // The slider value is truncated to an int BPM; for example, 119.9 becomes 119.
        localHost.screen.getGame().getAssets().getMetronomeTicker()
        		.changeBpm((int) localHost.slider.getValue());
    }

    public BpmChangeRunnable(SliderChangeListener host) {
        super();
        this.host = host;
    }
}
