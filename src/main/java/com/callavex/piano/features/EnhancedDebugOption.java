/*
 * Names three enhanced debug option values, NONE among them.
 */
package com.callavex.piano.features;

public enum EnhancedDebugOption {
    NONE,
    ENHANCED_QA,
    ENHANCED_DEV;
}
