/*
 * String-keyed map of arbitrary values, adding nothing to HashMap.
 */
package com.callavex.piano.features;

import java.util.HashMap;

public class FeatureContext extends HashMap<String, Object> {
}
