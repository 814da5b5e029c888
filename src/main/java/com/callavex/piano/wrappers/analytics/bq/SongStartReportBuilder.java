/*
 * Singleton builder for "songStart" reports that uses the plain BasePropertiesObject with no extra
 * fields; its required-field check always returns true.
 */
package com.callavex.piano.wrappers.analytics.bq;

import com.callavex.piano.wrappers.analytics.bq.dto.BasePropertiesObject;

public class SongStartReportBuilder extends ReportBuilder<BasePropertiesObject> {

    private static SongStartReportBuilder mInstance;

    private SongStartReportBuilder() {
    }

    public static SongStartReportBuilder getInstance() {
        if (mInstance == null) {
            mInstance = new SongStartReportBuilder();
        }
        return mInstance;
    }

    @Override
    public BasePropertiesObject getBasePropertiesObject() {
        // Created on first access, so setters never see a null object.
        if (basePropertiesObject == null) {
            basePropertiesObject = new BasePropertiesObject();
        }

        return basePropertiesObject;
    }

    @Override
    public String getTableName() {
        return "songStart";
    }

    /**
     * Replaces the object so one start event's values don't leak into the next, then reapplies
     * setStaticData.
     */
    @Override
    public void resetPropertiesObject() {
        basePropertiesObject = new BasePropertiesObject();
        setStaticData();
    }
    @Override
    public boolean areAllRequiredFieldsSet(final BasePropertiesObject propertiesObject) {
        return true;
    }
}
