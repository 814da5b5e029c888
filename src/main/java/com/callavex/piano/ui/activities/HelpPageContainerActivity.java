package com.callavex.piano.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.LanguageUtils;

/**
 * Shows one help page on its own screen: the fragment whose class name comes in the
 * EXTRA_FRAGMENT_CLASS_NAME extra (see HelpFragment.showInNewActivity). Back closes it. The
 * layout's toolbar (R.id.toolbar_actionbar) is where the page puts its title.
 */
public class HelpPageContainerActivity extends FragmentActivity {

    private static final String TAG = HelpPageContainerActivity.class.getSimpleName();
    public static final String EXTRA_FRAGMENT_CLASS_NAME = "EXTRA_FRAGMENT_CLASS_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.setLanguage(this);
        setContentView(R.layout.activity_help_page_container);

        // After a recreation the fragment manager restores the page itself.
        if (savedInstanceState != null) {
            return;
        }
        String fragmentClassName = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
        // Without an extra there is nothing to show, so the screen closes instead of staying
        // empty.
        if (fragmentClassName == null) {
            GalmefenLog.error(TAG, "No help page given");
            finish();
            return;
        }
        // The default factory needs a public no-argument constructor. A name that does not resolve
        // to a Fragment class throws Fragment.InstantiationException.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClassName);
        // replace, not add, so the container holds this page only.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
