/*
 * Callback for song report posts that logs the table name together with the server response and
 * any error.
 */
package com.callavex.piano.wrappers.analytics.bq;

import app.util.TextHelpers;
import com.callavex.piano.utils.HttpUtils;
import com.callavex.piano.utils.GalmefenLog;

public final class ReportResponseListener implements HttpUtils.ResponseListener {

    public final String tableName;

    public ReportResponseListener( String tableName ){
        this.tableName = tableName;
    }

    @Override
    public final void onResponse(String response, Exception error) {
        // With tableName "songEnd", response "ok" and no error, this logs "songEnd : response :
        // ok, error : null".
        GalmefenLog.info( ReportBuilder.getTag(), String.format(TextHelpers.appendTwo(new StringBuilder(), tableName, " : response : %s, error : %s"), response, error));
    }
}
