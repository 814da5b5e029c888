/*
 * Collects properties for the iapComplete table on one shared, lazily created instance, adding
 * chained setters for the purchased item id and the result code to the base builder's fields. A
 * fresh properties object is created on first access or by resetPropertiesObject, which then
 * applies the device and installation data again.
 */
package com.callavex.piano.wrappers.analytics.bq;

import com.callavex.piano.wrappers.analytics.bq.dto.IapCompletePropertiesObject;

public class IapCompleteReportBuilder extends ReportBuilder<IapCompletePropertiesObject> {

    private static IapCompleteReportBuilder mInstance;

    public static IapCompleteReportBuilder getInstance() {
        if (mInstance == null) {
            mInstance = new IapCompleteReportBuilder();
        }

        return mInstance;
    }

    private IapCompleteReportBuilder() {
        super();
    }

    @Override
    public boolean areAllRequiredFieldsSet(IapCompletePropertiesObject entry) {
        return true;
    }

    @Override
    public String getTableName() {
        return "iapComplete";
    }

    @Override
    public void resetPropertiesObject() {
        basePropertiesObject = new IapCompletePropertiesObject();
        setStaticData();
    }

    /**
     * Stores the id in the iapItemID field and returns the builder so calls can be chained.
     */
    public IapCompleteReportBuilder setAapItemId(String aapItemId) {
        getBasePropertiesObject().iapItemID = aapItemId;
        return this;
    }

    public IapCompleteReportBuilder setResultCode(int resultCode) {
        getBasePropertiesObject().results = resultCode;
        return this;
    }

    @Override
    public IapCompletePropertiesObject getBasePropertiesObject() {
        if (basePropertiesObject == null) {
            basePropertiesObject = new IapCompletePropertiesObject();
        }
        return basePropertiesObject;
    }
}
