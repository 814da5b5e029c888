package com.callavex.piano.features.utils;


import com.badlogic.gdx.Gdx;
import com.callavex.piano.utils.FileUtils;
import com.badlogic.gdx.math.MathUtils;
import com.ibm.icu.text.UnicodeSet;
import com.ibm.icu.util.LocaleData;
import com.ibm.icu.util.ULocale;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class GdxUtils {

    public static boolean isTextRTL(String text){
        // Only the first non-blank character counts, and it must fall in the Hebrew letter range
        // U+05D0 to U+05EE.
        return text!=null&&!text.trim().isEmpty()&& (text.trim().charAt(0) >= '\u05D0' && text.trim().charAt(0) <= '\u05EE');
    }

    public static float fromRangeToRange(float sourceValue, float sourceMin, float sourceMax, float targetMin, float targetMax){
        float clamped = MathUtils.clamp(sourceValue, sourceMin, sourceMax);
        float ratioWithinRange = (clamped - sourceMin)/(sourceMax - sourceMin);
        Gdx.app.log("GdxUtils", "Converting from range ("+sourceValue+"< "+clamped+" >"+sourceMin+") to range ("+sourceMax+","+targetMin+") = "+ratioWithinRange);
        return targetMin + (targetMax - targetMin) * ratioWithinRange;
    }

    public static void sleep(long millis){
        // An interrupt is swallowed and the thread's interrupt flag is not set again.
        try { Thread.sleep(millis); } catch (InterruptedException e) {}
    }

    /**
     * Linear map, e.g. 5 in [0,10] to [100,200] gives 150. Equal sourceMin and sourceMax divide by
     * zero, and value is not clamped.
     */
    public static float mapValueFromRangeToRange(float value, float sourceMin, float sourceMax, float targetMin, float targetMax){
        return (value - sourceMin) / (sourceMax - sourceMin) * (targetMax - targetMin) + targetMin;
    }

    public static void getFontsFor(String testString){
        // the fonts come with the downloaded assets archive (PIANO_APPLICATION_FOLDER/assets/fonts)
        FileUtils.downloadAssets();
    }

    /**
     * Marks the sharp (black key) notes within one octave, indexed by note value modulo 12, starting at C.
     */
    private static final int BaseNotes[] = {
            0, 1, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0
    };

    public static  boolean isSharpNote(int noteValue) {
        // MIDI 21, 23 and 108 are pinned to not sharp and 22 to sharp before the octave lookup
        // runs.
        if (noteValue == 21 || noteValue == 23 || noteValue == 108) {
            return false;
        } else if (noteValue == 22) {
            return true;
        }
        // Same as noteValue % 12 for non-negative input, e.g. 61 - 5*12 = 1, a sharp in BaseNotes.
        // A negative value gives a negative index and throws.
        int clearedNoteValue = noteValue - ((noteValue / 12) * 12);
        if (BaseNotes[clearedNoteValue] == 1) {
            return true;
        }

        return false;
    }

    public static float clampTo(int value, int... target) {
        if (target == null) {
            return value; //Nothing to clamp to
        }
        // Sorts the caller's array in place, so a passed-in array comes back reordered.
        Arrays.sort(target);
        // An empty varargs array passes the null check and then throws here on target[0].
        if (target.length <= 1) {
            return target[0];
        } else  {
            if (value <= target[0]) {
                return target[0];
            } else if (value >= target[target.length - 1]) {
                return target[target.length - 1];
            } else {
                int result = value;
                for(int i = 1 ; i < target.length ; i++){
                    int smaller = target[i - 1];
                    int large = target[i];
                    // Only the pair around value counts; at or below the midpoint the smaller wins.
                    // With targets {0,10,20} and value 3 the result is the nearer 0.
                    if (value > smaller && value <= large) {
                        result = value <= smaller + (large - smaller) / 2 ? smaller : large;
                    }
                }

                return result;
            }
        }
    }

    private static Set<Character> findCharactersInUnicodeBlock(Character.UnicodeBlock block) {
        Set<Character> characters = new HashSet<>();
        // Goes through every code point up to 0x10FFFF, so one call costs over a million block
        // lookups. The cast to char cuts off code points above 0xFFFF.
        for (int codePoint = 0; codePoint <= 1114111; codePoint++) {
            if (block == Character.UnicodeBlock.of(codePoint)) {
                characters.add((char) codePoint);
            }
        }
        return characters;
    }

    /**
     * Get all character from a given locale.<br/>
     * this might be useful for generating a fontset that supports a given locale<br/>
     * Int case, you need an automatic way to get all characters of a given locale.<br/>
     * Example #1: <br/>
     * <code>
     *     String smallCaseEn = GdxUtils.getAllCharsOf("en");<br/>
     *     FreeTypeFontGenerator generator = ...<br/>
     *     ...<br/>
     *     parameters.characters = smallCaseEn;<br/>
     * </code>
     *
     * @param languageCode the code for the lanuage. such as "en", "he", "es", i.e. The ISO language code<br/>
     * @return a string, containing the characters for a given locale. might include uppercase/small case.
     */
    public static String getAllCharsOf(String languageCode) {
        StringBuilder result = new StringBuilder();
        ULocale hebrew = ULocale.forLocale(new Locale(languageCode));
        // Passing 0 as the options asks for the standard exemplar set. Multi-character entries of
        // the set are appended as they are.
        UnicodeSet chars = LocaleData.getExemplarSet(hebrew, 0);
        for (String c : chars) {
            result.append(c);
        }

        return result.toString();
    }
}
