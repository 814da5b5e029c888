/*
 * Queues the textures, atlases and, in the default mode, a FreeType font for the piano game on the
 * shared AssetManager, then steps loading on every frame until it is done. The constructor chooses
 * assets by mode: learn-this-song mode adds key and density-specific textures, preview mode adds
 * nothing more, and the default mode adds the lines atlas and registers FreeType loaders. The
 * first render stores scale factors in ApplicationSettings and, in the default mode, queues the
 * font sized from them. When update() reports all assets loaded, initializeSettings copies them
 * into ApplicationSettings and the game switches to PianoPlayerScreen. The mode flags are read
 * again at each step, so they must not change while loading runs.
 */
package com.callavex.piano.gdxscreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.GalmefenPianoGame;

public class LoadingScreen implements Screen {

    /**
     * Virtual size of the stage's FillViewport; preview mode also divides the screen width by the
     * same 1280 to get its scale.
     */
    public static final int WORLD_WIDTH = 1280;
    public static final int WORLD_HEIGHT = 720;

    private GalmefenPianoGame game;
    private AssetManager assetManager;
    private Stage stage;
    /**
     * Starts false, so the scale calculation runs once, on the first render; each branch sets it
     * true.
     */
    private boolean setTextLoaded;
    
    public LoadingScreen(GalmefenPianoGame game) {
        this.game = game;
        // Assets queued here are fetched by the same paths in initializeSettings, so the two lists
        // of paths must match.
        this.assetManager = game.getAssetManager();

        stage = new Stage(new FillViewport(WORLD_WIDTH, WORLD_HEIGHT));
        
        boolean isLearnThisSongMode = ApplicationSettings.getInstance().isLearnThisSongMode();
        // Preview mode without learn mode enters this branch but queues nothing more; only the
        // case where neither flag is set gets the lines atlas and font loaders.
        if ( isLearnThisSongMode || ApplicationSettings.getInstance().isPreviewMode() ) {
            
            if ( isLearnThisSongMode ) {
                
                assetManager.load("textures/key/whiteTop.png",      Texture.class);
                assetManager.load("textures/key/whiteFront.png",    Texture.class);
                assetManager.load("textures/key/blackTop.png",      Texture.class);
                assetManager.load("textures/key/blackFront.png",    Texture.class);
                
                // initializeSettings builds these paths from the density path again, so it must
                // return the same value both times.
                String density = game.getGameConfig().getDensityResourcePath();
                assetManager.load("textures/" + density + "/front_pressed_chord.png",   Texture.class);
                assetManager.load("textures/" + density + "/front_pressed_note.png",    Texture.class);
                assetManager.load("textures/" + density + "/piano_middle.png",          Texture.class);
            }
            
        } else {
            assetManager.load("textures/lines.atlas", TextureAtlas.class);
            
            InternalFileHandleResolver resolver = new InternalFileHandleResolver();
            // Registers the generator and .ttf BitmapFont loaders that render needs when it queues
            // Roboto-Medium.ttf in the default mode; the other modes load no font.
            assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
            assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));          
        }       

        // Queued in every mode because initializeSettings reads both atlases and all timeline
        // textures in every mode.
        assetManager.load("textures/yokeepiano.atlas",      TextureAtlas.class);
        assetManager.load("textures/yokeepianonotes.atlas", TextureAtlas.class);
        
        assetManager.load("textures/timeline/line_left.png", Texture.class);
        assetManager.load("textures/timeline/line_mid.png", Texture.class);
        assetManager.load("textures/timeline/line_right.png", Texture.class);     
        
        assetManager.load("textures/timeline/line1_shine.png", Texture.class);
        assetManager.load("textures/timeline/line3_shine.png", Texture.class);
        assetManager.load("textures/timeline/line5_shine.png", Texture.class);  
        
        assetManager.load("textures/timeline/line1_hit.png", Texture.class);
        assetManager.load("textures/timeline/line3_hit.png", Texture.class);
        assetManager.load("textures/timeline/line5_hit.png", Texture.class);           
    }
    
    @Override
    public void show() {
    }

    /**
     * Must run only after loading finishes, because AssetManager.get throws for an asset that has
     * not loaded yet; it stores each asset in the ApplicationSettings singleton.
     */
    public void initializeSettings() {
        
        AssetManager assetManager = game.getAssetManager();
        TextureAtlas assets = assetManager.get( "textures/yokeepiano.atlas" );
        TextureAtlas notesAtlas = assetManager.get( "textures/yokeepianonotes.atlas" );
        
        boolean isLearnThisSongMode = ApplicationSettings.getInstance().isLearnThisSongMode();
        // Reads the key textures only under the same flag the constructor used to queue them.
        if ( isLearnThisSongMode ) {
            
            Texture pianoKeyWhiteTop        = assetManager.get( "textures/key/whiteTop.png" );
            Texture pianoKeyWhiteFront      = assetManager.get( "textures/key/whiteFront.png" );
            Texture pianoKeyBlackTop        = assetManager.get( "textures/key/blackTop.png" );
            Texture pianoKeyBlackFront      = assetManager.get( "textures/key/blackFront.png" );
            
            String density = game.getGameConfig().getDensityResourcePath();
            Texture pianoPressedChordFont   = assetManager.get( "textures/" + density + "/front_pressed_chord.png" );
            Texture pianoPressedNoteFront   = assetManager.get( "textures/" + density + "/front_pressed_note.png" );
            Texture pianoMiddle             = assetManager.get( "textures/" + density + "/piano_middle.png" );
            
            ApplicationSettings.getInstance().setPianoKeyWhiteTop(pianoKeyWhiteTop);
            ApplicationSettings.getInstance().setPianoKeyWhiteFront(pianoKeyWhiteFront);
            ApplicationSettings.getInstance().setPianoKeyBlackTop(pianoKeyBlackTop);
            ApplicationSettings.getInstance().setPianoKeyBlackFront(pianoKeyBlackFront);
            
            ApplicationSettings.getInstance().setPianoPressedChordFont(pianoPressedChordFont);
            ApplicationSettings.getInstance().setPianoPressedNoteFront(pianoPressedNoteFront);
            ApplicationSettings.getInstance().setPianoMiddle(pianoMiddle);
        }
        
        {
            Texture timeLineLeft    = assetManager.get( "textures/timeline/line_left.png" );
            Texture timeLineMiddle  = assetManager.get( "textures/timeline/line_mid.png" );
            Texture timeLineRight   = assetManager.get( "textures/timeline/line_right.png" );
            
            ApplicationSettings.getInstance().setTimeLineLeft(timeLineLeft);
            ApplicationSettings.getInstance().setTimeLineMiddle(timeLineMiddle);
            ApplicationSettings.getInstance().setTimeLineRight(timeLineRight);
            
            Texture line1Shine = assetManager.get( "textures/timeline/line1_shine.png" );
            Texture line3Shine = assetManager.get( "textures/timeline/line3_shine.png" );
            Texture line5Shine = assetManager.get( "textures/timeline/line5_shine.png" );
            
            Texture line1Hit = assetManager.get( "textures/timeline/line1_hit.png" );
            Texture line3Hit = assetManager.get( "textures/timeline/line3_hit.png" );
            Texture line5Hit = assetManager.get( "textures/timeline/line5_hit.png" );
            
            ApplicationSettings.getInstance().setLine1Shine(line1Shine);
            ApplicationSettings.getInstance().setLine3Shine(line3Shine);
            ApplicationSettings.getInstance().setLine5Shine(line5Shine);      
            
            ApplicationSettings.getInstance().setLine1Hit(line1Hit);
            ApplicationSettings.getInstance().setLine3Hit(line3Hit);
            ApplicationSettings.getInstance().setLine5Hit(line5Hit);      
        }
        
        ApplicationSettings.getInstance().setWorldAtlas( assets );
        ApplicationSettings.getInstance().setNotesAtlas( notesAtlas );
                
        TextureRegion singleNoteTexture = ApplicationSettings.getInstance().getSingleNoteTexture();
        
        ApplicationSettings.getInstance().setMinWidthBetweenNotes();
        // Note width and height come from the pixel size of the single-note region.
        ApplicationSettings.getInstance().setNoteWidth(singleNoteTexture.getRegionWidth());
        ApplicationSettings.getInstance().setNoteHeight(singleNoteTexture.getRegionHeight());
        
    }
    
    @Override
    public void render(float delta) {

        // Draws the empty stage each frame while loading runs.
        stage.draw();
        
        if ( !setTextLoaded ) {
            float density = game.getGameConfig().getDensity();
            
            {
                // CALCULATION FOR NOTES/LINES/BUTTONS/KEYS
                float noteScale = density / 320;
                
                // In learn mode the scale factor keeps density / 320 (480 gives 1.5), but the note
                // scale becomes a fixed value based on screen dp: 3 gives 0.25, 5 gives 0.45, 7
                // gives 0.35.
                if ( ApplicationSettings.getInstance().isLearnThisSongMode() ) {               
                    
                    ApplicationSettings.getInstance().setScaleFactor(noteScale);
                    
                    if ( game.getGameConfig().getScreenDp() < 4 ) {
                        noteScale = 0.25f;
                    } else if ( game.getGameConfig().getScreenDp() < 6 ) {
                        noteScale = 0.45f;
                    } else {
                        noteScale = 0.35f;
                    }                   

                    ApplicationSettings.getInstance().setNoteScaleFactor(noteScale);
                    
                    setTextLoaded = true;
                    
                } else if ( ApplicationSettings.getInstance().isPreviewMode() ) {
                    
                    // A 1920-pixel-wide screen gives 1920 / 1280 = 1.5 for both factors.
                    noteScale = Gdx.graphics.getWidth() / 1280f;

                    ApplicationSettings.getInstance().setNoteScaleFactor(noteScale);
                    ApplicationSettings.getInstance().setScaleFactor(noteScale);
                    
                    setTextLoaded = true;
                    
                } else {
                    
                    // In the default mode both factors are density / 320.
                    ApplicationSettings.getInstance().setNoteScaleFactor(noteScale);
                    // CALCULATION FOR BITMAP FONT
                    ApplicationSettings.getInstance().setScaleFactor(noteScale);
                    
                    FreetypeFontLoader.FreeTypeFontLoaderParameter fontParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
                    String font =  "Roboto-Medium.ttf";
                    
                    fontParam.fontFileName = font;
                    // A scale factor of 1.5 gives 45 × 1.5 = 67.5, cut to size 67 by the int cast.
                    fontParam.fontParameters.size = (int) (ApplicationSettings.getInstance().getScaleFactor()*45);
                    // Queued before update() runs in this same frame, so loading cannot count as
                    // complete until the font has loaded too.
                    game.getAssetManager().load(font,BitmapFont.class, fontParam);
                    
                    setTextLoaded = true;
                }
            }
        }
        
        // Update the asset manager each cycle, and check if complete
        if (assetManager.update()) {
        
            setTextLoaded = true;
            
            // Runs once all queued assets have loaded, so every get inside succeeds.
            initializeSettings();
            
            // Loading is complete
            game.setScreen(new PianoPlayerScreen(game));
        
        }
        
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int width, int height) {
        // Only resizes the viewport; this uses the two-argument form, so the camera is not
        // re-centred.
        stage.getViewport().update(width, height);
    }

    @Override
    public void dispose() {

        // The null check makes a second dispose call do nothing.
        if ( stage != null ) {
            stage.dispose();
            stage = null;
        }
    }

}
