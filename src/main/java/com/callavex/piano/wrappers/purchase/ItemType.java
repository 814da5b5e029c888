/*
 * Holds the string name of the subscription item type.
 */
package com.callavex.piano.wrappers.purchase;

public class ItemType {

    public static String SUBSCRIPTION = "subscription";
}
