// Stand-in for the Parse SDK entry point (the SDK is not served by any registry): initialize only tells the
// local store which app files dir to keep its data in; application id, client key and server are unused.
package com.parse;

import android.content.Context;

public class Parse {
    public static void initialize(Configuration configuration) {
        ParseLocalStore.initialize(configuration.context);
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
        ParseLocalStore.initialize(context);
    }

    public static final class Configuration {
        final Context context;

        private Configuration(Builder builder) {
            context = builder.context;
        }

        public static final class Builder {
            private final Context context;

            public Builder(Context context) {
                this.context = context;
            }

            public Builder applicationId(String applicationId) {
                return this;
            }

            public Builder clientKey(String clientKey) {
                return this;
            }

            public Builder server(String server) {
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
