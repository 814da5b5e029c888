/*
 * Sends one song report for any ReportBuilder. It sets static and general properties, serializes
 * the properties object, and, if the builder's required-field check passes, resets the builder and
 * posts the JSON asynchronously to Constants.REPORT_SONG_URL plus the table name, with
 * ReportResponseListener logging the reply. Unlike the A/B-test task, it does not call
 * setEmptySongRelatedProperties.
 */
package com.callavex.piano.wrappers.analytics.bq;

import app.util.TextHelpers;
import com.callavex.piano.Constants;
import com.callavex.piano.utils.HttpUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.bq.dto.PropertiesSerializer;

public final class ReportSendTask implements Runnable {

    public final ReportBuilder reportBuilder;

    public ReportSendTask(ReportBuilder reportBuilder ){
        this.reportBuilder = reportBuilder;
    }

    @Override
    public final void run() {
        ReportBuilder reportBuilder = this.reportBuilder;
        reportBuilder.setStaticData();
        reportBuilder.setGeneralProperties();
        // The JSON is captured before resetPropertiesObject, so the posted body keeps this event's
        // values rather than the fresh object's.
        String json = PropertiesSerializer.toJsonString( reportBuilder.getBasePropertiesObject());

        if(reportBuilder.areAllRequiredFieldsSet(reportBuilder.getBasePropertiesObject())) {
            reportBuilder.resetPropertiesObject();
            String tableName = reportBuilder.getTableName();
            GalmefenLog.info(ReportBuilder.getTag(), TextHelpers.builderThree( "Sending ", tableName, " event to : ").append(Constants.REPORT_SONG_URL).append(tableName).toString());
            GalmefenLog.info(ReportBuilder.getTag(), tableName + "\n" + json);
            HttpUtils.httpPostAsync(Constants.REPORT_SONG_URL + tableName, json, new ReportResponseListener( tableName ));
        } else {
            GalmefenLog.error(ReportBuilder.getTag(), "Not all required fields are assigned \n" + json);
        }
    }
}
