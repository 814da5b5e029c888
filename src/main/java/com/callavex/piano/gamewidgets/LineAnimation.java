/*
 * Loops an 80-frame line animation from an atlas that must already be loaded and stretches it
 * across the full world width at the line position from settings.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.gdxscreens.PianoPlayerScreen;

public class LineAnimation extends Actor{

	private Animation<TextureRegion> frameAnimation;
	private float stateTime;
	private float scaleFactor;
	private float linePosition;
	private TextureRegion currentFrame;


	public LineAnimation(AssetManager manager) {
		linePosition = ApplicationSettings.getInstance().getLinePosition();
		TextureAtlas picksAtlas = manager.get("textures/lines.atlas");
		// Frames are fetched by index 1 to 80 and stored at 0 to 79; at 0.04 s per frame, one loop
		// lasts 3.2 s.
		TextureRegion[] picksFrames = new TextureRegion[80];
		for (int i = 1; i <= picksFrames.length; i++) {
			picksFrames[i - 1] = picksAtlas.findRegion("line_animation", i);
		}

		stateTime = 0f;

		frameAnimation = new Animation<TextureRegion>(0.04f, picksFrames);
		scaleFactor = ApplicationSettings.getInstance().getScaleFactor();
	}

	@Override
	public void act(float delta) {
		// Advances by the global frame delta, not by the delta passed in.
		stateTime += Gdx.graphics.getDeltaTime();
		currentFrame = frameAnimation.getKeyFrame(stateTime, true);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// currentFrame is null until the first act, so nothing is drawn before then.
		if(currentFrame != null) {
			batch.draw(currentFrame,
					0,
					linePosition,
					PianoPlayerScreen.WORLD_WIDTH,
					currentFrame.getRegionHeight() * scaleFactor);
		}
	}

}
