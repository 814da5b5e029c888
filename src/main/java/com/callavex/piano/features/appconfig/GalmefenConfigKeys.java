/*
 * Maps each config key constant to the literal string that GalmefenAppConfig looks up in the
 * default section.
 */
package com.callavex.piano.features.appconfig;

public enum GalmefenConfigKeys {
    NEW_SONGBOOK_ENABLED_KEY("newSongbookEnabled");

    private String keyLiteral;

    GalmefenConfigKeys(String keyLiteral) {
        this.keyLiteral = keyLiteral;
    }

    public String getKeyLiteral() {
        return keyLiteral;
    }
}
