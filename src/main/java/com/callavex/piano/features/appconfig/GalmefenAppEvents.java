/*
 * Enumerates app event identifiers, including the success and failure outcomes of closing an
 * initial subscription offer.
 */
package com.callavex.piano.features.appconfig;

public enum GalmefenAppEvents {
    AFTER_CONFIG_EVENTS,
    CLOSE_INIT_SUBSCRIPTION_OFFER,
    CLOSE_INIT_SUBSCRIPTION_OFFER_SUCCESS,
    CLOSE_INIT_SUBSCRIPTION_OFFER_FAILURE,

}
