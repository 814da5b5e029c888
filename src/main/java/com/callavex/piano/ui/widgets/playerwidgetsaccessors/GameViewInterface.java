/*
 * Declares what game-screen widgets need from the hosting game view: layout sizes and limits, a
 * mapping from a note value to a coordinate, the shared TweenManager and object pool, the
 * difficulty and score view, and a hook to pause the tutorial.
 */
package com.callavex.piano.ui.widgets.playerwidgetsaccessors;

import aurelienribon.tweenengine.TweenManager;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.ui.widgets.playerwidgets.GameObjectPool;
import com.callavex.piano.ui.widgets.playerwidgets.ScoreView;

public interface GameViewInterface {

    boolean isTablet();

    int getGameViewWidth();

    int getGameViewHeight();

    int getCoordinateByNoteValue(int noteValue);

    TweenManager getTweenManager();

    float getTargetPosition();

    int getMinLimit();

    int getMaxLimit();

    GameObjectPool getObjectPool();

    void pauseTutorial(boolean show);

    DifficultyLevel getDifficultyLevel();

    int getNumberOfParticles();

    float getMinLengthBetweenNotesInChord();

    ScoreView getScoreView();
}
