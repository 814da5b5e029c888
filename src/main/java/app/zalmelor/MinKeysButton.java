/*
 * Plain ImageButton built from one up drawable; KeysWindowClickListener casts its actor to this
 * type in mode 0.
 */
package app.zalmelor;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class MinKeysButton extends ImageButton {
    public MinKeysButton (Drawable imageUp) {
        super(imageUp);
    }
}
