/*
 * Runs the VIP config fetch off the calling thread, passing a VipConfigsLoadCallback.
 */
package com.callavex.piano.wrappers;

public final class VipConfigsFetchThread extends Thread {

    @Override
    public final void run() {
        VipConfigs.fetchVipConfigs(new VipConfigsLoadCallback());
    }
}
