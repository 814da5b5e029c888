// Stand-in for Google Analytics (not served by the registry): builders of hit parameter maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hit maps like Google Analytics, without its custom dimension, metric, campaign and
 * product setters.
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> params = new HashMap<>();

        @SuppressWarnings("unchecked")
        public final T set(String paramName, String paramValue) {
            params.put(paramName, paramValue);
            return (T) this;
        }

        public T setNewSession() {
            return set("&sc", "start");
        }

        /**
         * @return a new, modifiable copy of the parameters
         */
        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

        public AppViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        /**
         * The SDK's EventBuilder also has a category-and-action constructor, absent here.
         */
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }
}
