package com.callavex.piano.ui.iap;

import android.graphics.drawable.Drawable;

/**
 * One row of the offers list: its shown name and icon, the product id from the offers config, and
 * the action to run when the row is clicked.
 */
public class IapOfferItem {
    private String displayName;
    private Drawable icon;
    public final String id;
    /**
     * Null until setAction is called; only the id is fixed at construction.
     */
    private Runnable action;

    /**
     * @param displayName name shown in the row
     * @param icon        icon shown in the row
     * @param productId   offer id from the offers config
     */
    public IapOfferItem(String displayName, Drawable icon, String productId) {
        this.displayName = displayName;
        this.icon = icon;
        this.id = productId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * @return the click action, or null when none was set.
     */
    public Runnable getAction() {
        return action;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }
}
