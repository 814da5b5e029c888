/*
 * Handles the outcome of a VIP config fetch. With no error, it installs the received configs as
 * the shared VipConfigs instance and logs them; with an error, it logs the message and stack trace
 * and leaves the current instance in place.
 */
package com.callavex.piano.wrappers;

import com.callavex.piano.utils.GalmefenLog;

public final class VipConfigsLoadCallback implements VipConfigs.VipConfigsCallback {
    @Override
    public final void done(VipConfigs vipConfigs, Throwable error) {
        GalmefenLog.debug(VipConfigs.getTag(), ">> VipConfigsCallback done");
        if (null == error) {
            VipConfigs.setInstance(vipConfigs);
            GalmefenLog.debug(VipConfigs.getTag(), "<> VipConfigsCallback done OK : " + vipConfigs.toString());
        } else {
            GalmefenLog.error(VipConfigs.getTag(), "<> VipConfigsCallback done FAIL : " + error.getMessage(), error);
        }
        GalmefenLog.debug(VipConfigs.getTag(), "<< VipConfigsCallback done");
    }
}
