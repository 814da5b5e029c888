package app.zalmelor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerScreen;

/**
 * Lays out the two keyboards of the player screen from sizes read when the task was made: the
 * navigation row along the bottom of the stage and the main keyboard right above it.
 */
public final class BoardsPositionTask implements Runnable {

    public final PianoKeyboardPlayerScreen screen;
    // Height of the navigation row, which is also how far up the main keyboard starts.
    public final float heightOffset;
    public final float gameStageWidth;
    public final float mainKeyHeight;
    public final float stageWidth;

    public BoardsPositionTask(PianoKeyboardPlayerScreen screen, float heightOffset, float gameStageWidth, float mainKeyHeight, float stageWidth) {
        this.screen = screen;
        this.heightOffset = heightOffset;
        this.gameStageWidth = gameStageWidth;
        this.mainKeyHeight = mainKeyHeight;
        this.stageWidth = stageWidth;
    }

    @Override
    public void run() {
        // Sizes come from the fields, not the actors. With heightOffset 120 and mainKeyHeight 300,
        // the navigation row takes y 0 to 120 and the main keyboard y 120 to 420; the row is
        // gameStageWidth wide, the keyboard stageWidth.
        Actor navigationKeyboard = PianoKeyboardPlayerScreen.accessNavigationKeyboardActor(screen);
        Actor mainKeyboard = PianoKeyboardPlayerScreen.accessMainKeyboardActor(screen);
        // Together the two boards end at heightOffset + mainKeyHeight, the line the bubbles fall
        // onto.
        navigationKeyboard.setBounds(0, 0, gameStageWidth, heightOffset);
        mainKeyboard.setBounds(0, heightOffset, stageWidth, mainKeyHeight);
    }
}
