/*
 * Builds the properties for the abtestStart table through one shared, lazily created instance that
 * keeps a single properties object between reports. Its reportAsync queues an
 * ABTestStartReportTask on the shared executor whenever a properties object exists, without the
 * old-BI setting check that the base class applies. Every entry is treated as having all required
 * fields.
 */
package com.callavex.piano.wrappers.analytics.bq;

import com.callavex.piano.wrappers.analytics.bq.dto.ABTestStartPropertiesObject;

public class ABTestStartReportBuilder extends ReportBuilder<ABTestStartPropertiesObject> {

    @SuppressWarnings("unused")
	private static final String TAG = ABTestStartReportBuilder.class.getSimpleName();

    private static ABTestStartReportBuilder mInstance;

    public static String getTag() {
        return TAG;
    }

    /**
     * Created on the first call and returned from then on, so callers share its properties object
     * until resetPropertiesObject replaces it.
     */
    public static ABTestStartReportBuilder getInstance() {
        if (mInstance == null) {
            mInstance = new ABTestStartReportBuilder();
        }

        return mInstance;
    }

    private ABTestStartReportBuilder() {
        super();
    }

    @Override
    public boolean areAllRequiredFieldsSet(ABTestStartPropertiesObject entry) {
        return true;
    }

    @Override
    public String getTableName() {
        return "abtestStart";
    }

    @Override
    public void reportAsync() {
        if (getBasePropertiesObject() != null) {
            executor.submit(new ABTestStartReportTask(this));
        }
    }

    @Override
    public void resetPropertiesObject() {
        basePropertiesObject = new ABTestStartPropertiesObject();
        setStaticData();
    }

    @Override
    public ABTestStartPropertiesObject getBasePropertiesObject() {
        if (basePropertiesObject == null) {
            basePropertiesObject = new ABTestStartPropertiesObject();
        }
        return basePropertiesObject;
    }
}
