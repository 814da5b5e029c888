/*
 * Loads and holds the keyboard game's resources for one PianoKeyboardPlayGame and routes note
 * playback to the shared NotesSoundPool. The constructor does all loading up front: it builds the
 * keys font, prepares the sound pool (free play) or fetches the tutorial reactions (otherwise),
 * then blocks until the AssetManager has loaded every texture atlas, which the getters hand out.
 * Fonts are generated at one base pixel size from getDefaultFontSize and scaled to the size
 * requested. Static helpers turn screen percentages into pixels and choose the UI language.
 * dispose clears and drops the sound pool, stops the metronome and disposes the AssetManager,
 * which unloads the atlases it loaded.
 */
package com.callavex.piano.features.pianoKeyboard;

import android.content.Context;
import android.util.SparseArray;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.callavex.piano.Constants;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.utils.GdxUtils;
import com.callavex.piano.features.utils.SmartFontGenerator;
import com.callavex.piano.utils.HttpUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PianoKeyboardGameAssets implements Disposable {

    public static final String TAG = PianoKeyboardGameAssets.class.getSimpleName();
    /**
     * Path prefix for the keyboard atlases loaded in the constructor; internalFile resolves paths
     * against it as well.
     */
    public static final String RootAssetsFolder = "textures/keyboard/";
    /**
     * Language codes whose text getStringForLang reverses; Hebrew appears as both "he" and "iw"
     * because Java locales may report it under the older code.
     */
    public static final List<String> rtlLangs = new ArrayList<String>();

    /**
     * Builds a MIDI note-off on tick 0, channel 0 with velocity 100 for the given note; it does
     * nothing once dispose has set soundPool to null.
     */
    public void stopNote(int midiNoteValue) {
        if (soundPool != null) {
            NoteOff midiNote = new NoteOff(0, 0, midiNoteValue, 100);
            soundPool.stopNote(midiNote);
        }
    }

    static {
        rtlLangs.add("ar"); // to reverse
        rtlLangs.add("he"); // to reverse
        rtlLangs.add("iw"); // to reverse
    }

    /**
     * Keys have the form "language:weight"; getBaseFontFor falls back to the "default:" key with
     * the same weight when a language has no entry.
     */
    private static final Map<String, String> langToFontMap = new HashMap<>();

    static {
        String robotoBold = "fonts/arial_unicode.ttf";
        String robotoMedium = "fonts/arial_unicode.ttf";
        String robotoRegular = "fonts/arial_unicode.ttf";

        langToFontMap.put("default:bold", robotoBold);
        langToFontMap.put("default:medium", robotoMedium);
        langToFontMap.put("default:regular", robotoRegular);
        langToFontMap.put("en:bold", robotoBold);
        langToFontMap.put("en:medium", robotoMedium);
        langToFontMap.put("en:regular", robotoRegular);
    }

    /**
     * Multiplies before dividing so integer truncation happens once, e.g. a height of 1080 at 5
     * gives 5400 / 100 = 54.
     */
    public static int adjustedHeight(int percent) {
        return (Gdx.graphics.getHeight() * percent) / 100;
    }

    /**
     * Float variant with no truncation, e.g. 2.5 of a height of 1080 gives 27.0.
     */
    public static float adjustedHeight(float percent) {
        return (Gdx.graphics.getHeight() * percent) / 100.0f;
    }

    /**
     * Truncates like adjustedHeight, e.g. a width of 1920 at 4 gives 7680 / 100 = 76 rather than
     * 76.8; the constructor sizes the keys font this way.
     */
    public static int adjustedWidth(int percent) {
        return (Gdx.graphics.getWidth() * percent) / 100;
    }

    public static float adjustedWidth(float percent) {
        return (Gdx.graphics.getWidth() * percent) / 100.0f;
    }

    /**
     * Tries the saved UI language first, then the device locale's language, and finally "en", so
     * the result is never null or empty.
     */
    public static String detectLanguage() {
        String currentUiLanguage = GalmefenSettings.getInstance().getCurrentUiLanguage();
        if (Strings.isNullOrEmpty(currentUiLanguage)) {
            currentUiLanguage = Locale.getDefault().getLanguage();
        }
        if (Strings.isNullOrEmpty(currentUiLanguage)) {
            currentUiLanguage = "en";
        }
        return currentUiLanguage;
    }

    /**
     * Base pixel size at which every font is generated. It returns 61 when the isTablet resource
     * is true or the qualifier string contains "xhdpi" or "sw" ("xxhdpi" also matches), and 30
     * otherwise. The create methods then scale the font by size / this value.
     */
    public static float getDefaultFontSize() {
        Context context = GalmefenApplication.getInstance().getApplicationContext();
        String qualifier = context.getResources().getString(R.string.qualifier);
        boolean isBigScreen = GalmefenApplication.getInstance().getApplicationContext().getResources().getBoolean(R.bool.isTablet);
        List<String> bigScreenQualifiers = new ArrayList<>();
        bigScreenQualifiers.add("sw600dp");
        if (isBigScreen || qualifier.contains("xhdpi") || qualifier.contains("sw")) {
            return 61.0f;
        }
        return 30.0f;
    }

    /**
     * Shared singleton; dispose sets this field to null, after which every play and stop method
     * here is a no-op.
     */
    private NotesSoundPool soundPool;
    /**
     * Sound cache for getNoteByLength, keyed "noteValue_length", e.g. "60_2".
     */
    private Map<String, Sound> notes = new HashMap<>();
    private String lastKnownLang = "en";
    private final SparseArray<String> stringsCache = new SparseArray<>();
    private Map<String, FreeTypeFontGenerator> fontGeneratorMap = new HashMap<>();

    /**
     * Looks up "lang:weight", e.g. "fr:bold"; with no entry for "fr" it uses "default:bold". It
     * returns an absolute path under the application folder's assets directory, built by
     * getOrLoadInternalFile.
     */
    private static String getBaseFontFor(String currentUiLang, String bold) {
        String font = langToFontMap.get(currentUiLang + ":" + bold);
        if (font == null) {
            font = langToFontMap.get("default:" + bold);
        }
        GalmefenLog.debug(TAG, "getBaseFontFor " + bold + " returned " + font + ", currentUiLang is " + currentUiLang);
        return PianoKeyboardPlayGame.getOrLoadInternalFile(font).path();
    }

    private AssetManager assetManager = new AssetManager();
    private BitmapFont keysBitmapFont;

    private Map<String, BitmapFont> bitmapFontMap = new HashMap<>();
    private SmartFontGenerator fontGenerator = new SmartFontGenerator();

    private TextureAtlas keysUpAtlas;
    private TextureAtlas keysDownAtlas;
    private TextureAtlas keysHighlightAtlas;
    private TextureAtlas pianoIconsAtlas;
    private TextureAtlas pianoAtlas;
    private TextureAtlas pianoNotesAtlas;
    private TextureAtlas whiteBurstAtlas;
    private TextureAtlas sharpBurstAtlas;

    private PianoKeyboardPlayGame game;

    private MetronomeTicker metronomeTicker;

    /**
     * Tutorial reactions keyed by id; it stays an empty map in free play.
     */
    private Map<String, Object> reactions = new HashMap<>();

    /**
     * Loading order matters. The keys font (4% of the screen width, bold) is built first, then the
     * sound setup, then the atlases, which block on finishLoading before any getter can return
     * them. The language is recorded last.
     */
    public PianoKeyboardGameAssets(PianoKeyboardPlayGame game) {
        this.game = game;
        keysBitmapFont = createKeysBitmapFont(
                adjustedWidth(4), "bold", Color.LIGHT_GRAY);
        Gdx.app.log(TAG, "aWidth4 = " + adjustedWidth(4) + ", aWidth5 = " + adjustedWidth(5) + ", aHeight5 = " + adjustedHeight(5));
        soundPool = NotesSoundPool.getInstance();
        if (game.isFreePlay()) {
            soundPool.init();
        }
        else {
            try {
                // Any failure while fetching or parsing is logged and construction continues;
                // reactions then keeps whatever value it held when the failure happened.
                String reactionJSON = HttpUtils.httpGETasString(GalmefenSettings.getInstance().getKeyboardTutorialReactionsUrl(), 2500);
                // Gson turns this into an untyped map, so JSON numbers arrive as Double; the
                // injected "duration" below uses 0.0 to match.
                reactions = GalmefenSettings.getInstance().getGson().fromJson(reactionJSON, HashMap.class);
                Map<String, Object> reaction = new HashMap<>();
                // The same welcome string is stored under "default", the current UI language, "he"
                // and "zh-Hans".
                Map<String, String> localizedTextMap = new HashMap<>();
                localizedTextMap.put("default", GalmefenApplication.getInstance().getResources().getString(
                        R.string.new_tutorial_welcome));
                localizedTextMap.put(GalmefenSettings.getInstance().getCurrentUiLanguage(), GalmefenApplication.getInstance()
                        .getResources().getString(
                                R.string.new_tutorial_welcome));
                localizedTextMap.put("he", GalmefenApplication.getInstance().getResources().getString(
                        R.string.new_tutorial_welcome));
                localizedTextMap.put("zh-Hans", GalmefenApplication.getInstance().getResources().getString(
                        R.string.new_tutorial_welcome));
                reaction.put("duration", 0.0);
                reaction.put("localizedText", localizedTextMap);
                // Put after parsing, so it replaces any "tut0" entry that came from the server.
                reactions.put("tut0", reaction);
            }
            catch (Throwable t) {
                GalmefenLog.error(TAG, t);
            }
        }
        metronomeTicker = MetronomeTicker.getInstance();

        // Each path is queued here and read back below by the identical string; AssetManager.get
        // only finds an asset under the exact path it was loaded with.
        assetManager.load(RootAssetsFolder + "piano_keys_normal.atlas", TextureAtlas.class);
        assetManager.load(RootAssetsFolder + "piano_keys_pressed.atlas", TextureAtlas.class);
        assetManager.load(RootAssetsFolder + "piano_keys_highlighted.atlas", TextureAtlas.class);
        assetManager.load(RootAssetsFolder + "piano_icons.atlas", TextureAtlas.class);
        assetManager.load("textures/yokeepiano.atlas", TextureAtlas.class);
        assetManager.load("textures/yokeepianonotes.atlas", TextureAtlas.class);
        assetManager.load(RootAssetsFolder + "white_key_burst_animation.atlas", TextureAtlas.class);
        assetManager.load(RootAssetsFolder + "sharp_key_burst_animation.atlas", TextureAtlas.class);
        // If loading throws a GdxRuntimeException, finishLoading is called once more; a second
        // failure propagates out of the constructor.
        try {
            assetManager.finishLoading();
        }
        catch (GdxRuntimeException exc) {
            assetManager.finishLoading();
        }
        keysUpAtlas = assetManager.get(RootAssetsFolder + "piano_keys_normal.atlas");
        keysDownAtlas = assetManager.get(RootAssetsFolder + "piano_keys_pressed.atlas");
        keysHighlightAtlas = assetManager.get(RootAssetsFolder + "piano_keys_highlighted.atlas");
        pianoIconsAtlas = assetManager.get(RootAssetsFolder + "piano_icons.atlas");
        pianoAtlas = assetManager.get("textures/yokeepiano.atlas");
        pianoNotesAtlas = assetManager.get("textures/yokeepianonotes.atlas");
        whiteBurstAtlas = assetManager.get(RootAssetsFolder + "white_key_burst_animation.atlas");
        sharpBurstAtlas = assetManager.get(RootAssetsFolder + "sharp_key_burst_animation.atlas");

        preloadFonts();

        lastKnownLang = detectLanguage();

    }

    /**
     * The weight chooses the font file ("bold", "medium", otherwise regular). The font is
     * generated at the base size under the name "en_" + weight and then scaled, e.g. size 43 with
     * base 30 gives a scale of about 1.43. Color and scale are set on the returned instance.
     */
    public BitmapFont createBitmapFont(int size, String bold, Color color) {
        BitmapFont bitmapFont = bitmapFontMap.get(size + "_" + bold);
        if (bitmapFont == null) {
            long start = System.currentTimeMillis();
            String fontFile = "Roboto-Regular.ttf";
            switch (bold) {
                case "bold":
                    fontFile = "Roboto-Black.ttf";
                    break;
                case "normal":
                    fontFile = "Roboto-Regular.ttf";
                    break;
                case "medium":
                    fontFile = "Roboto-Medium.ttf";
                    break;
            }
            bitmapFont = fontGenerator.createFont(Gdx.files.internal(fontFile), "en_" + bold, (int) getDefaultFontSize());
        }
        bitmapFont.getData().setScale(size / getDefaultFontSize());
        bitmapFont.setColor(color);
        return bitmapFont;
    }

    /**
     * Generates from the language's base font file at an absolute path. The legacy Indonesian code
     * "in" is named as "en" in the font name, while the raw language code is still passed to the
     * generator.
     */
    public BitmapFont createBitmapFont(String testString, String currentUiLanguage, int size, String bold, Color color) {
        BitmapFont bitmapFont = null;

        bitmapFont = fontGenerator.createFont(Gdx.files.absolute(getBaseFontFor(currentUiLanguage, bold)),
                (currentUiLanguage.equalsIgnoreCase("in") ? "en" : currentUiLanguage) + "_" + bold,
                currentUiLanguage,
                (int) getDefaultFontSize());
        bitmapFont.setColor(color);
        bitmapFont.getData().setScale(size / getDefaultFontSize());
        return bitmapFont;

    }

    /**
     * Same weight-to-file choice and scaling as createBitmapFont. If generation throws a
     * GdxRuntimeException, it calls GdxUtils.getFontsFor for "en" and for the current UI language,
     * then retries once; a second failure propagates.
     */
    public BitmapFont createKeysBitmapFont(int size, String bold, Color color) {
        BitmapFont bitmapFont = bitmapFontMap.get(size + "_" + bold);
        if (bitmapFont == null) {
            long start = System.currentTimeMillis();
            String fontFile = "Roboto-Regular.ttf";
            switch (bold) {
                case "bold":
                    fontFile = "Roboto-Black.ttf";
                    break;
                case "normal":
                    fontFile = "Roboto-Regular.ttf";
                    break;
                case "medium":
                    fontFile = "Roboto-Medium.ttf";
                    break;
            }
            try {
                bitmapFont = fontGenerator.createFont(Gdx.files.internal(fontFile), "en_" + bold, (int) getDefaultFontSize());
            }
            catch (GdxRuntimeException e) {
                GdxUtils.getFontsFor("en");
                GdxUtils.getFontsFor(GalmefenSettings.getInstance().getCurrentUiLanguage());
                bitmapFont = fontGenerator.createFont(Gdx.files.internal(fontFile), "en_" + bold, (int) getDefaultFontSize());
            }
        }
        bitmapFont.getData().setScale(size / getDefaultFontSize());
        bitmapFont.setColor(color);
        return bitmapFont;
    }

    @Override
    public void dispose() {
        if (soundPool != null) {
            soundPool.clear();
            soundPool = null;
        }
        if (metronomeTicker != null) {
            metronomeTicker.stop();
        }
        assetManager.dispose();
    }

    private FileHandle internalFile(String path) {
        return Gdx.files.internal(RootAssetsFolder + path);
    }


    public PianoKeyboardPlayGame getGame() {
        return game;
    }

    public BitmapFont getKeysBitmapFont() {
        return keysBitmapFont;
    }

    public TextureAtlas getKeysDownAtlas() {
        return keysDownAtlas;
    }

    public TextureAtlas getKeysHighlightAtlas() {
        return keysHighlightAtlas;
    }

    public TextureAtlas getKeysUpAtlas() {
        return keysUpAtlas;
    }

    public MetronomeTicker getMetronomeTicker() {
        return metronomeTicker;
    }

    /**
     * Cached per note and length. On a miss it first tries a WAV file in the application folder,
     * e.g. note 60, length 2 gives "n60_1_2.wav", and otherwise uses the bundled
     * "notes/n60_1_2.ogg". The Sound that was created is cached whichever source it came from.
     */
    public Sound getNoteByLength(int noteValue, int length) {
        Sound sound = notes.get(noteValue + "_" + length);
        if (sound == null) {
            File file = new File(Constants.PIANO_APPLICATION_FOLDER + "/n" + noteValue + "_1_" + length + ".wav");
            if (file.exists()) {
                sound = Gdx.audio.newSound(Gdx.files.getFileHandle(Constants.PIANO_APPLICATION_FOLDER + "/n" + noteValue + "_1_" + length + ".wav",
                        Files.FileType.Absolute));
            }
            else {
                sound = Gdx.audio.newSound(Gdx.files.internal("notes/n" + noteValue + "_1_" + length + ".ogg"));

            }
            notes.put(noteValue + "_" + length, sound);
        }
        return sound;
    }

    private void preloadFonts() {
    }

    public TextureAtlas getPianoAtlas() {
        return pianoAtlas;
    }

    public TextureAtlas getPianoIconsAtlas() {
        return pianoIconsAtlas;
    }

    public TextureAtlas getPianoNotesAtlas() {
        return pianoNotesAtlas;
    }


    public Map<String, Object> getReactions() {
        return reactions;
    }

    public TextureAtlas getSharpBurstAtlas() {
        return sharpBurstAtlas;
    }

    /**
     * Reverses the whole string for right-to-left languages, e.g. "abc" becomes "cba";
     * StringBuilder.reverse keeps surrogate pairs together. Other languages get the input
     * unchanged.
     */
    public String getStringForLang(String rawString, String lang) {
        String retVal = rawString;
        if (rtlLangs.contains(lang)) {
            retVal = new StringBuilder(rawString).reverse().toString();
        }
        return retVal;
    }

    public TextureAtlas getWhiteBurstAtlas() {
        return whiteBurstAtlas;
    }

    public void playNote(NoteOn noteMsg) {
        if (soundPool != null) {
            soundPool.playNoteByLengthAndVelocity(noteMsg);
        }
    }

    public void playNoteByLength(int noteValue, int length) {
        if (soundPool != null) {
            soundPool.playNoteByLength(noteValue, length);
        }
    }

    /**
     * Wraps the values in a NoteOn on tick 0, channel 0 and stores the length with
     * setNoteLengthInMs before handing it to the pool.
     */
    public void playNoteByLengthAndVelocity(int noteValue, int length, int velocity) {
        if (soundPool != null) {
            NoteOn note = new NoteOn(0, 0, noteValue, velocity);
            note.setNoteLengthInMs(length);
            soundPool.playNoteByLengthAndVelocity(note);
        }
    }

    public void setGame(PianoKeyboardPlayGame game) {
        this.game = game;
    }

    public void setKeysBitmapFont(BitmapFont keysBitmapFont) {
        this.keysBitmapFont = keysBitmapFont;
    }

    public void setKeysDownAtlas(TextureAtlas keysDownAtlas) {
        this.keysDownAtlas = keysDownAtlas;
    }

    public void setKeysHighlightAtlas(TextureAtlas keysHighlightAtlas) {
        this.keysHighlightAtlas = keysHighlightAtlas;
    }

    public void setKeysUpAtlas(TextureAtlas keysUpAtlas) {
        this.keysUpAtlas = keysUpAtlas;
    }

    public void stopNoteByLength(int noteValue, int length) {
    }

    public void setPianoAtlas(TextureAtlas pianoAtlas) {
        this.pianoAtlas = pianoAtlas;
    }

    public void setPianoIconsAtlas(TextureAtlas pianoIconsAtlas) {
        this.pianoIconsAtlas = pianoIconsAtlas;
    }

    public void setPianoNotesAtlas(TextureAtlas pianoNotesAtlas) {
        this.pianoNotesAtlas = pianoNotesAtlas;
    }

    public void setReactions(Map<String, Object> reactions) {
        this.reactions = reactions;
    }

    public void setSharpBurstAtlas(TextureAtlas sharpBurstAtlas) {
        this.sharpBurstAtlas = sharpBurstAtlas;
    }

    public void setWhiteBurstAtlas(TextureAtlas whiteBurstAtlas) {
        this.whiteBurstAtlas = whiteBurstAtlas;
    }
}
