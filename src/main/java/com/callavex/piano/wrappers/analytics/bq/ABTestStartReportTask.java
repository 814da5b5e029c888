/*
 * As a Runnable, builds and sends one A/B-test-start report: it fills the shared builder,
 * serializes its properties object to JSON, and posts that JSON asynchronously to
 * Constants.REPORT_SONG_URL plus the builder's table name, with ABTestStartResponseListener
 * logging the reply. If the builder's required-field check fails, the JSON is logged as an error
 * and nothing is sent.
 */
package com.callavex.piano.wrappers.analytics.bq;

import com.callavex.piano.Constants;
import com.callavex.piano.utils.HttpUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.bq.dto.PropertiesSerializer;

public final class ABTestStartReportTask implements Runnable {

    public final ABTestStartReportBuilder reportBuilder;

    public ABTestStartReportTask( ABTestStartReportBuilder reportBuilder ){
        this.reportBuilder = reportBuilder;
    }

    @Override
    public final void run() {
        ABTestStartReportBuilder reportBuilder = this.reportBuilder;
        // The three setters run before serialization so their values land in the JSON.
        reportBuilder.setStaticData();
        reportBuilder.setGeneralProperties();
        reportBuilder.setEmptySongRelatedProperties();

        // Serialized before the check and before the reset, so one string serves both the error
        // log and the posted body and still holds this event's values after the reset.
        String json = PropertiesSerializer.toJsonString( reportBuilder.getBasePropertiesObject());

        if(reportBuilder.areAllRequiredFieldsSet(reportBuilder.getBasePropertiesObject())) {
            // Reset happens only once sending is decided, so the next event starts from a fresh
            // object; on the failure path the builder keeps its values.
            reportBuilder.resetPropertiesObject();
            String tableName = reportBuilder.getTableName();
            GalmefenLog.info(ABTestStartReportBuilder.getTag(), "Sending abtestStart event to : " +  Constants.REPORT_SONG_URL + tableName);
            GalmefenLog.info(ABTestStartReportBuilder.getTag(), tableName + "\n" + json);
            HttpUtils.httpPostAsync(Constants.REPORT_SONG_URL + tableName, json, new ABTestStartResponseListener( tableName ));
        } else {
            GalmefenLog.error(ABTestStartReportBuilder.getTag(), "Not all required fields are assigned \n" + json);
        }
    }
}
