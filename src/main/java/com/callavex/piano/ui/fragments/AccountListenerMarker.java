package com.callavex.piano.ui.fragments;

/**
 * Marker interface.
 */
public interface AccountListenerMarker {}
