/*
 * Maps each config section to the top-level JSON key it is read from; lookups are case-sensitive,
 * so ABTESTS and OS must appear in upper case in the payload.
 */
package com.callavex.piano.features.appconfig;

public enum GalmefenConfigSections {
    DEFAULT("default"),
    LOCALES("locales"),
    ABTESTS("ABTESTS"),
    OS("OS"),
    REGIONS("regions"),
    HARDWARE("hardware"),
    DEVICES("devices"),
    GROUPS("groups");

    private String sectionLiteral;

    GalmefenConfigSections(String sectionLiteral) {
        this.sectionLiteral = sectionLiteral;
    }

    public String getSectionLiteral() {
        return sectionLiteral;
    }
}
