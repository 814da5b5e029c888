// Stand-in for the Parse SDK ParseInstallation (the SDK is not served by any registry): one installation
// per app install, with an id kept in the local store; it is stored like any object when saved.
package com.parse;

import org.json.JSONObject;

import java.util.UUID;

public class ParseInstallation extends ParseObject {
    static ParseInstallation current;

    public ParseInstallation() {
        super("_Installation");
    }

    public static ParseInstallation getCurrentInstallation() {
        synchronized (ParseLocalStore.LOCK) {
            if (current == null) {
                ParseInstallation installation = new ParseInstallation();
                JSONObject record = ParseLocalStore.record("_Installation", ParseLocalStore.meta("currentInstallation"));
                if (record != null) {
                    installation.mergeFromRecord(record, 1);
                } else {
                    String installationId = ParseLocalStore.meta("installationId");
                    if (installationId == null) {
                        installationId = UUID.randomUUID().toString();
                        ParseLocalStore.setMeta("installationId", installationId);
                        ParseLocalStore.persistQuietly();
                    }
                    // Only installationId is filled in. The SDK's installation also sets
                    // deviceType, timeZone and the app fields before it saves.
                    installation.put("installationId", installationId);
                }
                current = installation;
            }
            return current;
        }
    }

    public static ParseQuery<ParseInstallation> getQuery() {
        return ParseQuery.getQuery(ParseInstallation.class);
    }

    public String getInstallationId() {
        return getString("installationId");
    }

    @Override
    void afterStore(boolean created) {
        if (this == current) {
            ParseLocalStore.setMeta("currentInstallation", getObjectId());
        }
    }
}
