/*
 * An ImageButton built from a single drawable, which it shows in its up state; it adds no
 * behavior.
 */
package app.zalmelor;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class MaxKeysButton extends ImageButton {
    public MaxKeysButton (Drawable imageUp) {
        super(imageUp);
    }
}
