/*
 * Describes one share target: its icon, title, package, bonus coin count, TYPE and an optional
 * Action, filled in through the setters or the five-argument constructor. getMimeType and
 * isSharePictureWithUser derive their results from the type, so the type must be set before either
 * is called.
 */
package com.callavex.piano.wrappers;

import android.graphics.drawable.Drawable;

public class ShareItem {

    public enum TYPE {
        FACEBOOK,
        TWITTER,
        WHATSAPP,
        MAIL,
        SMS,
        GPLUS,
        OTHER
    }

    private Drawable appIcon;
    private String appTitle;
    private String packageName;
    private int bounusCoins;
    private TYPE type;
    private Action action;

    public ShareItem() {
    }

    public ShareItem(Drawable appIcon, String appTitle, String packageName, int bounusCoins, TYPE type) {
        this.appIcon = appIcon;
        this.appTitle = appTitle;
        this.packageName = packageName;
        this.bounusCoins = bounusCoins;
        this.type = type;
    }

    public Action getAction() {
        return action;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public int getBonusCoins() {
        return bounusCoins;
    }

    /**
     * Every type other than MAIL and TWITTER, for example WHATSAPP, falls through to the wildcard.
     * A null type makes the switch throw NullPointerException.
     */
    public String getMimeType() {
        switch (getType()) {
            case MAIL:
                return "message/rfc822";
            case TWITTER:
                return "text/plain";
            default:
                return "*/*";
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public TYPE getType() {
        return type;
    }

    /**
     * True only for MAIL, GPLUS and OTHER; FACEBOOK, TWITTER, WHATSAPP and SMS give false.
     */
    public boolean isSharePictureWithUser() {
        return (getType().equals(ShareItem.TYPE.MAIL) || getType().equals(ShareItem.TYPE.GPLUS) || getType().equals(ShareItem.TYPE.OTHER));
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setBonusCoins(int bonusCoins) {
        this.bounusCoins = bonusCoins;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public interface Action {
        /**
         * A shared do-nothing instance, for use where an item needs an action but nothing should
         * run.
         */
        Action None = new NoOpShareAction();
        void execute();
    }
}
