/*
 * Sends a touch to the first visible child, in child order, that reports a hit. The point is
 * converted into that child's local coordinates first. The stack itself is never returned, so a
 * point that misses every child yields null.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/**
 * Stack whose hit test returns the first hit among its visible children, in child order
 */
public final class ChildHitStack extends Stack {


    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        // When touchability matters and the stack is disabled, nothing inside it can be hit.
        if (touchable && this.getTouchable() == Touchable.disabled) return null;

        Vector2 temp = new Vector2();
        Actor[] children = this.getChildren().items;
        for (int i = 0; i < this.getChildren().size; i++) {
            Actor child = children[i];
            if (!child.isVisible()) continue;
            // parentToLocalCoordinates rewrites temp in place, so it is reset from x, y for every
            // child.
            child.parentToLocalCoordinates(temp.set(x, y));
            Actor hit = child.hit(temp.x, temp.y, touchable);
            if (hit != null) return hit;
        }
        return null;
    }
}
