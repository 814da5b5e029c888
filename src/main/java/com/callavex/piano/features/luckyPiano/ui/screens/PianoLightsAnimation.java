package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Scaling;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.features.utils.ImageAnimation;

/**
 * The lights along the lucky piano: off until the handle is pulled, flashing through the
 * "lucky_piano_lights" frames once while the prizes roll.
 */
public class PianoLightsAnimation extends ImageAnimation {

    public PianoLightsAnimation(LuckyPianoGame game) {
        // Frames lucky_piano_lights 0 to 3, played three times over at 0.1 s a frame.
        super(game.getAtlasWithDensity("textures/lucky_piano/piano_lights"), "lucky_piano_lights", 4, 12, 0.1f, Animation.PlayMode.NORMAL);
        setScaling(Scaling.fill);
        // The rest image is a separate "off" region outside frames 0 to 3. The lights therefore
        // change look as soon as the animation starts.
        setStaticFrame(getFramesAtlas().findRegion("lucky_piano_lights_off"));
    }
}
