/*
 * Shows the account advantages from a string array resource in a list and closes when OK is
 * tapped. Both the screen's creation and the OK tap are reported.
 */
package com.callavex.piano.ui.activities.popups;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.callavex.piano.R;
import com.callavex.piano.bi.reporters.WhyShouldConnectActivityReporter;

/**
 * Shows the list of advantages of connecting an account.
 */
public class WhyShouldConnectActivity extends Activity {

    private WhyShouldConnectActivityReporter reporter = new WhyShouldConnectActivityReporter();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_why_should_connect);
        final ListView listView = (ListView) findViewById(R.id.advantage_list);
        final String[] advantages = getResources().getStringArray(R.array.account_advantages);
        ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.advantage_account_list_item, R.id.advantage_text, advantages);
        listView.setAdapter(adapter);
        
        // Sent from onCreate, so this event fires on every creation of the screen, recreations
        // included.
        reporter.createAccountWhyConnectClicked();
    }
    
    public void onOkClick(final View view) {
        reporter.createAccountWhyConnectGotItClicked();
        // Closes the screen without setting a result, after the tap has been reported.
        finish();
    }
}
