/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.callavex.piano.features.appconfig;

public class GalmefenUserConfig {
}
