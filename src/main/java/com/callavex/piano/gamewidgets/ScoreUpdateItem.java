package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.utils.Pool;

/**
 * ScoreUpdateItem is just a POJO class to hold score update data
 *
 */
@SuppressWarnings("ALL")
public class ScoreUpdateItem implements Pool.Poolable {

    public boolean isMissedScore = false;
    public int scoreToAdd = 0;
    public boolean isTimingGood = false;

    /**
     * Clears every field so a reused item carries nothing over from a previous score update.
     */
    @Override
    public void reset() {
        scoreToAdd = 0;
        isTimingGood = false;
        isMissedScore = false;
    }
}
