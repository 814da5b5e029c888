// Stand-in for the AdColony SDK (not served by the registry): app-wide privacy options, kept but never sent.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {

    public static final String GDPR = "GDPR";

    private final Map<String, Boolean> frameworkRequired = new HashMap<>();
    private final Map<String, String> consentStrings = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        frameworkRequired.put(framework, required);
        return this;
    }

    public boolean getPrivacyFrameworkRequired(String framework) {
        Boolean required = frameworkRequired.get(framework);
        return required != null && required;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString) {
        consentStrings.put(framework, consentString);
        return this;
    }

    public String getPrivacyConsentString(String framework) {
        return consentStrings.get(framework);
    }
}
