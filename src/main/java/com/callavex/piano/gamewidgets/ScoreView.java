/*
 * Shows a running score near the top right of the screen. The position is fixed once in the
 * constructor. Each score change rebuilds a cached text layout aligned to that position, so
 * drawing only replays the cache.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;

@SuppressWarnings("ALL")
public class ScoreView extends Actor {

    private int score = 0;
    private float xPosition;
    private BitmapFont textFont;
    private String stringToDraw;
    private GlyphLayout glyphLayout = new GlyphLayout();
    private BitmapFontCache fontCache;

    public ScoreView(AssetManager assetManager) {
        // The font must already be loaded in the asset manager, or get throws.
        textFont = assetManager.get("Roboto-Medium.ttf", BitmapFont.class);
        stringToDraw = "0";
        fontCache = new BitmapFontCache(textFont);
        glyphLayout.setText(textFont, stringToDraw);
        float yPadding = glyphLayout.height;
        float xPadding = glyphLayout.width * 2;
        // The anchor sits two widths of the text "0" in from the right edge and one text height
        // down from the top.
        float x = (int) (Gdx.graphics.getWidth() - xPadding);
        float y = (int) (Gdx.graphics.getHeight() - yPadding);
        setPosition(x, y);
        fontCache.addText(stringToDraw, x, y);
    }

    public void addScore(int amount) {
        score += amount;
        stringToDraw = String.valueOf(score);
        glyphLayout.setText(textFont, stringToDraw);
        // Right-aligns the text so it ends at the anchor x, e.g. a "1234" 60 units wide starts 60
        // left of it.
        xPosition = getX() - glyphLayout.width;
        fontCache.clear();
        fontCache.addText(stringToDraw, xPosition, getY());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        fontCache.draw(batch, parentAlpha);
    }

    public void reset() {
        score = 0;
        stringToDraw = "0";
        glyphLayout.setText(textFont, stringToDraw);
        xPosition = getX() - glyphLayout.width;
        fontCache.clear();
        fontCache.addText(stringToDraw, xPosition, getY());
    }
}
