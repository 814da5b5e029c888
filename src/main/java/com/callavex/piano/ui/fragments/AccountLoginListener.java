/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.callavex.piano.ui.fragments;

public interface AccountLoginListener {
}
