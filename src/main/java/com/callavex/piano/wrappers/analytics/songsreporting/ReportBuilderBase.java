/*
 * Base for report builders that gives them the device model string from Build.MODEL and logs it on
 * every call.
 */
package com.callavex.piano.wrappers.analytics.songsreporting;

import android.os.Build;

import com.callavex.piano.utils.GalmefenLog;

public abstract class ReportBuilderBase {

    private static final String TAG = ReportBuilderBase.class.getSimpleName();

    public ReportBuilderBase() {
    }

    public String getConcreteDeviceModel() {
        String value;
        value = Build.MODEL;
        GalmefenLog.info(TAG, "Model :" + value);
        return value;
    }
}
