package com.callavex.bi;

import java.util.Date;

import org.json.JSONObject;

/**
 * An event that can be queued on the BIController. The controller stamps it with the synced
 * event time, asks it for its JSON payload merged with the common attributes, and flushes the
 * report at once if the event is critical.
 */
public interface BIEvent {

    /**
     * Returns a BIEvent, so the time can be set within a chain of calls.
     */
    BIEvent setEventTime(Date eventTime);

    JSONObject payloadData(BICommonEventAttributes commonEventAttributes);

    boolean isCritical();
}
