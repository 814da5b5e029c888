package zalmelor;

import com.callavex.piano.DifficultyLevel;

public abstract class BasicLevelOrdinals
{

    // Maps a level's ordinal to its switch case number; levels missing at runtime are skipped.
    public static final int[] CASE_BY_ORDINAL = new int[DifficultyLevel.values().length];

    static {
        try {
            CASE_BY_ORDINAL[DifficultyLevel.BEGINNER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[DifficultyLevel.INTERMEDIATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }

}
