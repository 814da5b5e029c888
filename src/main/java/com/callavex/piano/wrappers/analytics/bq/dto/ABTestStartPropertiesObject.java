/*
 * Marks A/B test start analytics events; it inherits all of the base properties and adds none of
 * its own.
 */
package com.callavex.piano.wrappers.analytics.bq.dto;

public class ABTestStartPropertiesObject extends BasePropertiesObject {

}
