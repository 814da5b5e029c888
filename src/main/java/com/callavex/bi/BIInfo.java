package com.callavex.bi;

/**
 * Key names and revision values written at the top level of every report sent by BIReporter.
 */
public interface BIInfo {

    String eventsKey();

    /**
     * Written under protocolRevisionKey, as revision is under revisionKey.
     */
    String protocolRevision();

    String protocolRevisionKey();

    String revision();

    String revisionKey();
}
