package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Scaling;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.features.utils.ImageAnimation;

/**
 * The keys of the lucky piano: at rest until the handle is pulled, then playing through the
 * "lucky_piano_keyboard" frames once while the prizes roll.
 */
public class PianoKeyboardAnimation extends ImageAnimation {

    public PianoKeyboardAnimation(LuckyPianoGame game) {
        // Frames lucky_piano_keyboard 0 to 3, played three times over at 0.1 s a frame.
        super(game.getAtlasWithDensity("textures/lucky_piano/piano_keyboard"), "lucky_piano_keyboard", 4, 12, 0.1f, Animation.PlayMode.NORMAL);
        // Fill keeps the frames' aspect ratio and covers the whole actor, so the edges may spill
        // past it.
        setScaling(Scaling.fill);
        // The rest image is frame 0, the same picture the animation starts on, so the keys do not
        // jump when it begins.
        setStaticFrame(getFramesAtlas().findRegion("lucky_piano_keyboard", 0));
    }
}
