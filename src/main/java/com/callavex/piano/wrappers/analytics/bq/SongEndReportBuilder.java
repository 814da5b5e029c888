/*
 * Singleton builder for "songEnd" reports over a SongEndPropertiesObject, adding setters for
 * completed percentage and play time to the inherited ones. Its required-field check always
 * returns true, so ReportSendTask never rejects a song-end report.
 */
package com.callavex.piano.wrappers.analytics.bq;

import com.callavex.piano.wrappers.analytics.bq.dto.SongEndPropertiesObject;

public class SongEndReportBuilder extends ReportBuilder<SongEndPropertiesObject> {

    private static SongEndReportBuilder mInstance;

    private SongEndReportBuilder(){
    }

    /**
     * Created lazily on the first call and reused after, so all callers share one properties
     * object.
     */
    public static SongEndReportBuilder getInstance (){
        if( mInstance == null){
            mInstance = new SongEndReportBuilder();
        }
        return mInstance;
    }

    @Override
    public boolean areAllRequiredFieldsSet(final SongEndPropertiesObject propertiesObject) {
        return true;
    }


    @Override
    public String getTableName(){
        return "songEnd";
    }

    /**
     * Swaps in a fresh object so the last event's values don't carry over, then reruns
     * setStaticData.
     */
    @Override
    public void resetPropertiesObject() {
        basePropertiesObject = new SongEndPropertiesObject();
        setStaticData();
    }

    public SongEndReportBuilder setCompletedPercentage(long completedPercentage) {
        getBasePropertiesObject().completedPercentage = completedPercentage;
        return this;
    }

    /**
     * Returns the raw ReportBuilder type, so calls chained after it see only ReportBuilder's
     * methods.
     */
    public ReportBuilder setPlayTime(long playTime) {
        getBasePropertiesObject().playTime = playTime;
        return this;
    }

    /**
     * Creates the object on first access, so setters work before any reset.
     */
    @Override
    public SongEndPropertiesObject getBasePropertiesObject() {
       if (basePropertiesObject == null) {
            basePropertiesObject = new SongEndPropertiesObject();
        }

        return basePropertiesObject;
    }
}
