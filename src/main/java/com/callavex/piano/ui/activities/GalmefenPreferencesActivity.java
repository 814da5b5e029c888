/*
 * Settings screen that inflates a layout with its own toolbar, used as the action bar. It applies
 * the saved language, shows the settings title with an up arrow, and places a new
 * GalmefenPreferencesFragment into the fragment container. Pressing the up arrow acts like the
 * back key.
 */
package com.callavex.piano.ui.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.callavex.piano.R;
import com.callavex.piano.ui.fragments.GalmefenPreferencesFragment;
import com.callavex.piano.utils.LanguageUtils;

public class GalmefenPreferencesActivity extends AppCompatActivity {

    /**
     * Runs from onCreate after setSupportActionBar, so getSupportActionBar here returns the
     * toolbar set there.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.action_settings));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));


        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Runs before initActionBar, which reads the title string.
        LanguageUtils.setLanguage(this);
        initActionBar();
        // This uses the framework fragment manager rather than the support one, so
        // GalmefenPreferencesFragment has to be a framework fragment.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // Runs on every onCreate, including recreation, and replaces whatever fragment the
        // container holds. commitAllowingStateLoss still commits if state was already saved, but
        // the transaction may then be lost on restore.
        fragmentTransaction
                .replace(R.id.fragment_container, new GalmefenPreferencesFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The home/up item is handled as a back press, so the screen closes as the back key
            // would close it. Other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
