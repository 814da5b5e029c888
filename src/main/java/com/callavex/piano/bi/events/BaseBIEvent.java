/*
 * Builds an event's JSON by merging the common attributes first and the event's own payload
 * second, so the event's keys win on clashes.
 */
package com.callavex.piano.bi.events;

import com.callavex.bi.BICommonEventAttributes;
import com.callavex.bi.BIEvent;

import org.json.JSONObject;

public abstract class BaseBIEvent implements BIEvent {
    EventPayload payload;


    @Override
    public JSONObject payloadData(BICommonEventAttributes commonEventAttributes) {
        EventPayload ep = new EventPayload();
        ep.mergeIn((BI.CommonEventAttributes) commonEventAttributes);
        ep.mergeIn(payload);
        return ep.kv;
    }
}
