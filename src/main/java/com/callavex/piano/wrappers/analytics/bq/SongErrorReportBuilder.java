/*
 * Singleton builder for "songError" reports over a SongErrorPropertiesObject, adding an error-code
 * setter to the inherited ones. Its required-field check always returns true, and its getter fills
 * in a default difficulty level when none is set.
 */
package com.callavex.piano.wrappers.analytics.bq;

import com.callavex.piano.wrappers.analytics.bq.dto.SongErrorPropertiesObject;

public class SongErrorReportBuilder extends ReportBuilder<SongErrorPropertiesObject>{

    private static SongErrorReportBuilder mInstance;

    private SongErrorReportBuilder(){
    }

    /**
     * Created lazily on the first call and reused afterward.
     */
    public static SongErrorReportBuilder getInstance (){
        if( mInstance == null){
            mInstance = new SongErrorReportBuilder();
        }
        return mInstance;
    }

    @Override
    public boolean areAllRequiredFieldsSet(final SongErrorPropertiesObject propertiesObject) {
        return true;
    }

    @Override
    public String getTableName(){
        return "songError";
    }

    /**
     * A fresh object drops the previous error's values, and setStaticData is then applied to it
     * again.
     */
    @Override
    public void resetPropertiesObject() {
        basePropertiesObject = new SongErrorPropertiesObject();
        setStaticData();
    }

    public SongErrorReportBuilder setErrorCode(int error_code) {
        getBasePropertiesObject().errorCode = error_code;
        return this;
    }

    @Override
    public SongErrorPropertiesObject getBasePropertiesObject() {
        if (basePropertiesObject == null) {
            basePropertiesObject = new SongErrorPropertiesObject();
        }

        // Checked on every read, so a newly created or reset object gets "none" through
        // setDifficultyLevel the first time it is fetched.
        if (basePropertiesObject.diffucultyLevel == null) {
            setDifficultyLevel("none");
        }
        return basePropertiesObject;
    }
}
