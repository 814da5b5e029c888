package com.callavex.piano.features.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Rasterises TrueType fonts with FreeType and keeps each generated font, so asking again for the
 * same name, size and character set returns the same BitmapFont instead of rasterising it again.
 */
public class SmartFontGenerator {

    /**
     * Entries are never removed here. Returned fonts are shared between callers, so one caller
     * disposing a font affects everyone else who got it.
     */
    private final Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

    /**
     * A font with FreeType's default character set (Latin letters, digits and punctuation).
     */
    public BitmapFont createFont(FileHandle fontFile, String fontName, int fontSize) {
        return createFont(fontFile, fontName, fontSize, FreeTypeFontGenerator.DEFAULT_CHARS);
    }

    /**
     * A font with the default character set plus every letter of the given language, e.g. the
     * Hebrew alphabet for "he".
     */
    public BitmapFont createFont(FileHandle fontFile, String fontName, String language, int fontSize) {
        StringBuilder characters = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS);
        String languageCharacters = GdxUtils.getAllCharsOf(language);
        for (int i = 0; i < languageCharacters.length(); i++) {
            char c = languageCharacters.charAt(i);
            // Drops characters already in the set. The same language therefore always builds the
            // same string and the same cache key.
            if (characters.indexOf(String.valueOf(c)) < 0) {
                characters.append(c);
            }
        }
        return createFont(fontFile, fontName, fontSize, characters.toString());
    }

    /**
     * Synchronized so two threads cannot generate the same font at once or write the map together.
     */
    private synchronized BitmapFont createFont(FileHandle fontFile, String fontName, int fontSize, String characters) {
        // fontFile is not part of the key. Two different files given the same name and size share
        // one cached font.
        String key = fontName + "_" + fontSize + "_" + characters;
        BitmapFont font = fonts.get(key);
        if (font == null) {
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
            try {
                FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
                parameter.size = fontSize;
                parameter.characters = characters;
                // Callers scale the font to other sizes, which looks smoother with linear filtering.
                parameter.minFilter = Texture.TextureFilter.Linear;
                parameter.magFilter = Texture.TextureFilter.Linear;
                font = generator.generateFont(parameter);
            } finally {
                // Runs even when generation throws. The generated font does not depend on the
                // generator, so disposing it here is fine.
                generator.dispose();
            }
            // Stored only after generation succeeds. A failure caches nothing, and the next call
            // tries again.
            fonts.put(key, font);
        }
        return font;
    }
}
