package com.callavex.bi;

/**
 * Marker for the attributes shared by every event, supplied by the data source and merged into
 * each event's payload when it is queued.
 */
public interface BICommonEventAttributes {
}
