/*
 * Callback pair invoked when a feature is activated or deactivated.
 */
package com.callavex.piano.features;

public interface FeatureActivationListener {

	void featureActivated();
	void featureDeactivated();
}
