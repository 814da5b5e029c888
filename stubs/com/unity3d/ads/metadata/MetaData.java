// Stand-in for the Unity Ads SDK (not served by the registry): metadata entries are accepted and never sent.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public synchronized boolean set(String key, Object value) {
        entries.put(key, value);
        return true;
    }

    public void commit() {
    }
}
