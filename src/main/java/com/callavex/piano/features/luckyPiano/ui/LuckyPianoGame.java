package com.callavex.piano.features.luckyPiano.ui;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.config.PrizesConfig;
import com.callavex.piano.features.luckyPiano.ui.screens.LuckyPianoScreen;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardGameAssets;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;
import com.callavex.piano.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * libGDX game of the lucky piano: opens the play screen when a play is due and the play-later
 * screen otherwise, and builds the fonts, strings and atlas names its screens use.
 */
public class LuckyPianoGame extends Game {

    /**
     * Shared with the screens, which log their disposal under this tag.
     */
    public static final String TAG = LuckyPianoGame.class.getSimpleName();
    /**
     * Language codes whose text is shown reversed, the same list the keyboard game uses.
     */
    public static final List<String> rtlLangs = PianoKeyboardGameAssets.rtlLangs;

    /**
     * Keys have the form "<lang>:<weight>"; a language without its own entry uses
     * "default:<weight>". Paths are under the downloaded assets folder.
     */
    private static final Map<String, String> langToFontMap = new HashMap<>();

    static {
        // Only default entries exist, so every language and weight resolves through the fallback
        // to this one Unicode font.
        String unicodeFont = "fonts/arial_unicode.ttf";
        langToFontMap.put("default:bold", unicodeFont);
        langToFontMap.put("default:medium", unicodeFont);
        langToFontMap.put("default:regular", unicodeFont);
    }

    private final FragmentActivity activity;
    private final String lastKnownLang;

    public LuckyPianoGame(FragmentActivity activity) {
        this.activity = activity;
        // Read once here. getLangStringByResource goes by this value, while the font lookup asks
        // for the language on every call.
        this.lastKnownLang = detectLanguage();
    }

    public static int adjustedHeight(int percent) {
        return PianoKeyboardGameAssets.adjustedHeight(percent);
    }

    public static float adjustedHeight(float percent) {
        return PianoKeyboardGameAssets.adjustedHeight(percent);
    }

    public static int adjustedWidth(int percent) {
        return PianoKeyboardGameAssets.adjustedWidth(percent);
    }

    public static float adjustedWidth(float percent) {
        return PianoKeyboardGameAssets.adjustedWidth(percent);
    }

    public static String detectLanguage() {
        return PianoKeyboardGameAssets.detectLanguage();
    }

    public static FileHandle getOrLoadInternalFile(String file) {
        return PianoKeyboardPlayGame.getOrLoadInternalFile(file);
    }

    /**
     * The font file for the current UI language and the given weight ("bold", "medium" or
     * "regular").
     */
    public static FileHandle getLangFontFor(String weight) {
        // A weight other than the three listed misses both lookups, and null is passed on as the
        // file name.
        String font = langToFontMap.get(detectLanguage() + ":" + weight);
        if (font == null) {
            font = langToFontMap.get("default:" + weight);
        }
        return getOrLoadInternalFile(font);
    }

    public static FileHandle getBoldFont() {
        return getLangFontFor("bold");
    }

    public static FileHandle getMediumFont() {
        return getLangFontFor("medium");
    }

    public static FileHandle getRegularFont() {
        return getLangFontFor("regular");
    }

    /**
     * The screen density of the device, e.g. 1.5 on an hdpi phone.
     */
    public static float getDensityScale() {
        // Read from the application's resources, so no activity is needed.
        return GalmefenApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * The app string whose resource name is the given text, or the text itself when there is no
     * such string.
     */
    public static String getLangString(String name) {
        if (name == null) {
            return null;
        }
        Resources resources = GalmefenApplication.getInstance().getResources();
        // getIdentifier gives 0 for any text that names no string resource, ordinary sentences
        // included, and such text then comes back unchanged.
        int id = resources.getIdentifier(name, "string", GalmefenApplication.getInstance().getPackageName());
        return id != 0 ? resources.getString(id) : name;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public String getLastKnownLang() {
        return lastKnownLang;
    }

    /**
     * The atlas made for this screen density: "textures/lucky_piano/piano_parts" becomes
     * "textures/lucky_piano/piano_parts_xhdpi.atlas" on an xhdpi device.
     */
    public String getAtlasWithDensity(String atlas) {
        float density = getDensityScale();
        String bucket;
        // Density 1.5 gives "hdpi" and 2.0 gives "xhdpi". Values below 1 fall into mdpi, and
        // anything above 2, such as 2.625 or 3.0, goes into xxhdpi, the largest bucket.
        if (density <= 1f) {
            bucket = "mdpi";
        } else if (density <= 1.5f) {
            bucket = "hdpi";
        } else if (density <= 2f) {
            bucket = "xhdpi";
        } else {
            bucket = "xxhdpi";
        }
        return atlas + "_" + bucket + ".atlas";
    }

    /**
     * An app string in the UI language, reversed for right-to-left languages because labels draw
     * text left to right.
     */
    public String getLangStringByResource(int resId) {
        String text = GalmefenApplication.getInstance().getString(resId);
        if (rtlLangs.contains(lastKnownLang)) {
            // The whole string is reversed character by character, digits and Latin words
            // included. getLangString never reverses.
            text = new StringBuilder(text).reverse().toString();
        }
        return text;
    }

    /**
     * A new font of the given size and colour holding the glyphs of the given text; callers build
     * it from every text the label will show and dispose of it with their screen.
     */
    public BitmapFont createFontedText(FileHandle fontFile, int size, Color color, String text) {
        // Each character is kept once in first-seen order, so "aab" becomes "ab". With null text
        // the generator's default character set is used.
        StringBuilder characters = new StringBuilder();
        String source = text == null ? FreeTypeFontGenerator.DEFAULT_CHARS : text;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (characters.indexOf(String.valueOf(c)) < 0) {
                characters.append(c);
            }
        }
        // The generator is disposed even when generation throws. The returned font stays usable
        // and belongs to the caller.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        try {
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.size = size;
            parameter.color = color;
            parameter.characters = characters.toString();
            BitmapFont font = generator.generateFont(parameter);
            font.setColor(color);
            return font;
        } finally {
            generator.dispose();
        }
    }

    @Override
    public void create() {
        // No saved prize (or one already cleared) means a play is due now; otherwise the next play
        // comes a prize period after the last one.
        PrizeSummary summary = GalmefenSettings.getInstance().getPrizesSummary();
        long timeToNextPlay = 0L;
        if (summary != null && summary.getSelectedPrize() != null) {
            PrizesConfig config = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().getPrizesConfiguration();
            // Milliseconds left until the next play, negative once it is overdue. With the last
            // play at 1,000,000, a period of 3,600 s and the server clock at 2,000,000, it is
            // 2,600,000. The 1000L keeps the product in long arithmetic.
            timeToNextPlay = summary.getLastPlayTime() + config.getPrizePeriod() * 1000L - DateUtils.getServerAdjustedTimeInMillis();
        }
        // Runs on the render thread after create returns, and the screen is chosen there from the
        // time left.
        Gdx.app.postRunnable(new MultiTaskRunnable(this, timeToNextPlay, 0));
    }

    /**
     * Acts on the prize on the UI thread, which then closes the game.
     */
    public void claimPrize(PrizeSummary prizeSummary) {
        // Handed to the Android UI thread, so this call returns before the prize action runs.
        activity.runOnUiThread(new PrizeActionRunnable(this, prizeSummary));
    }

    /**
     * Leaves the lucky piano; with exitScreen the current screen first plays its exit (music off,
     * fade out). The host activity's exit callback then closes it.
     */
    public void close(boolean exitScreen) {
        // onExit gets no listener, so the exit follows at once rather than after the screen's exit
        // has finished.
        if (exitScreen && getScreen() instanceof LuckyPianoScreen) {
            ((LuckyPianoScreen) getScreen()).onExit(null);
        }
        Gdx.app.exit();
    }

    @Override
    public void dispose() {
        // Game.dispose only hides the current screen, so the screen is disposed here, after it is
        // hidden.
        super.dispose();
        if (getScreen() != null) {
            getScreen().dispose();
        }
    }

    /**
     * Posted on the event bus to cue the lucky piano on the main screen. No subscriber in the
     * code reads its flags, so they are not kept.
     */
    public static class LuckyPianoScreenCue {
        public LuckyPianoScreenCue(boolean first, boolean second) {
        }

        public LuckyPianoScreenCue(boolean first, boolean second, boolean third) {
        }
    }
}
