/*
 * Shows a help-center list of articles together with an email-us link. On start, if no items are
 * held yet, the content is hidden behind a loader and HelpCenter fetches data through a
 * HelpDataCallback that holds this fragment. The static helpers give outside code a way to store
 * the items, rebuild the list and remove the loader. Once items are held, later starts rebuild the
 * adapter at once. Tapping an article opens its URL in a browser and remembers its position, which
 * picks the subject of a later support email. Events go to a preferences reporter under the help
 * context.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.GalmefenPreferencesFragmentReporter;
import com.callavex.piano.helpcenter.HelpCenter;
import com.callavex.piano.helpcenter.HelpItem;
import com.callavex.piano.ui.activities.HelpPageContainerActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.BaseSongAdapter;
import com.callavex.piano.ui.uiutils.PopupsHelper;
import com.callavex.piano.ui.uiutils.WindowInsetsUtils;
import com.callavex.piano.utils.LoadHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.List;

public class HelpFragment extends ListFragment implements View.OnClickListener {

    protected static final String TAG = HelpFragment.class.getSimpleName();

    /**
     * Holds the attached activity from onAttach until onDetach; setListView uses it as the adapter
     * context.
     */
    private FragmentActivity activity;

    private MainActivity.IOnResumeListener onResumeListener;
    /**
     * -1 means no article has been opened yet, and the support email then uses a fallback subject.
     */
    private int lastItemClicked = -1;

    private List<HelpItem> helpItems;
    private ArrayAdapter<HelpItem> listAdapter;
    private View fragmentView;
    private RelativeLayout loaderLayout;

    private GalmefenPreferencesFragmentReporter reporter = new GalmefenPreferencesFragmentReporter();

    public static List<HelpItem> getHelpItems(HelpFragment fragment) {
        return fragment.helpItems;
    }

    public static void setHelpItems(HelpFragment fragment, List<HelpItem> helpItems) {
        fragment.helpItems = helpItems;
    }

    public static void refreshListView(HelpFragment fragment) {
        fragment.setListView();
    }

    public static void hideLoaderFor(HelpFragment fragment) {
        fragment.hideLoader();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_help;
    }

    /**
     * Requires fragmentView from onCreateView and loaderLayout from onViewCreated; it undoes
     * showLoader, including stopping the rotation.
     */
    private void hideLoader() {
        fragmentView.findViewById(R.id.content).setVisibility(View.VISIBLE);
        ((ImageView) loaderLayout.findViewById(R.id.dynamic_image_loader)).setAnimation(null);
        loaderLayout.setVisibility(View.GONE);
    }

    /**
     * Opens specified url in system browser.
     * @param url url to open
     */
    private void openUrlInBrowser(final String url) {
        // Any failure, such as having no activity that handles the URL, is logged instead of
        // crashing the screen.
        try {
            final Intent newIntent = new Intent(Intent.ACTION_VIEW);
            newIntent.setData(Uri.parse(url));
            startActivity(newIntent);
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Sets action bar title to be R.string.drawer_item_help.
     */
    private void setActionBarTitle() {
        // The toolbar belongs to the host activity and may be absent, so the title is set only
        // when the toolbar is found.
        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        if (toolbar != null) {
            ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.drawer_item_help);
        }
    }

    /**
     * Populates help list view with a list of {@link HelpItem}.
     */
    private void setListView() {
        // Builds a new adapter over the current helpItems each time, and needs the fragment to be
        // attached because it uses the activity field.
        listAdapter = new ArrayAdapter<HelpItem>(activity, R.layout.help_center_list_item, R.id.name,
                helpItems);
        listView.setAdapter(listAdapter);
    }

    /**
     * Opens this fragment in a new {@link HelpPageContainerActivity}.
     */
    public static void showInNewActivity(Context context) {
        // The fragment's class name is passed in the extra under EXTRA_FRAGMENT_CLASS_NAME.
        final Intent intent = new Intent(context, HelpPageContainerActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_CLASS_NAME",
                HelpFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Displays loader animation in current view and hides help articles list.
     */
    private void showLoader() {
        fragmentView.findViewById(R.id.content).setVisibility(View.GONE);
        ImageView loaderImageView = (ImageView) loaderLayout.findViewById(R.id.dynamic_image_loader);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_dark);
        loaderImageView.startAnimation(rotation);
        loaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This list holds help articles rather than songs, so the song-related overrides return null.
     */
    @Override
    public CatalogSongEntry getSongEntry(int position) {
        return null;
    }

    @Override
    public BaseSongAdapter getAdapter() {
        return null;
    }

    @Override
    public LoadHelper getLoadHelper() {
        return null;
    }

    @Override
    public void onAttach(final Activity mainActivity) {
        // The activity is stored before calling super.
        this.activity = (FragmentActivity) mainActivity;
        super.onAttach(mainActivity);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.email_us_link || view.getId() == R.id.letter_image) {
            try {
                // The subject comes from the last opened article only when its position is inside
                // the current list; for example, with 3 items and lastItemClicked at 5 or -1, the
                // subject is "No items visited".
                PopupsHelper.launchEmailClient(getActivity(), lastItemClicked >= 0 && lastItemClicked < helpItems.size() ? helpItems.get(lastItemClicked).getEmailSubject() : "No items visited");
                // Marked as visited only if the email launch did not throw.
                GalmefenSettings.getInstance().setHasVisitedReportAProblem();
            } catch (Throwable e) {
                GalmefenLog.error(TAG, e.getMessage());
            }
            // Reported on every click of the link or letter image, even when the launch failed.
            reporter.supportEmailUsClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied.
        fragmentView = inflater.inflate(R.layout.fragment_help, null);

        reporter.biContext(BI.ContextField.HELP_FAQ);

        return fragmentView;
    }

    @Override
    public void onDetach() {
        this.activity = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // The position is kept so that a later email-us click can use this article's subject.
        lastItemClicked = position;
        HelpItem helpItem = listAdapter.getItem(position);

        if (helpItem != null) {
            openUrlInBrowser(helpItem.getUrl());
        }

        reporter.supportItemClicked(helpItem.getEmailSubject());
    }

    @Override
    public void onResume() {
        super.onResume();

        if (onResumeListener != null) {
            onResumeListener.onResume();
        }
    }

    @Override
    public void onStart() {
        reporter.supportDisplayed();
        // Runs after onViewCreated, so listView and the loader views already exist.
        listView.setOnItemClickListener(this);

        // If help articles were previously loaded, then populate list view,
        // otherwise fetch the list
        if (helpItems == null) {
            showLoader();
            // The list stays hidden behind the loader while the fetch runs, and the callback
            // receives this fragment.
            HelpCenter.fetchData(new HelpDataCallback(this));
        } else {
            setListView();
            hideLoader();
        }

        // super.onStart runs only after the list or loader state has been set.
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up from fragmentView, which is the view returned by onCreateView.
        loaderLayout = (RelativeLayout) fragmentView.findViewById(R.id.loader_layout_dark);
        fragmentView.findViewById(R.id.email_us_link).setOnClickListener(this);
        fragmentView.findViewById(R.id.letter_image).setOnClickListener(this);
        setActionBarTitle();
        // Applies the system bar insets to the inflated layout.
        WindowInsetsUtils.applySystemBarInsetsToContainer(fragmentView);
    }

    public void setOnResumeListener(MainActivity.IOnResumeListener listener) {
        this.onResumeListener = listener;
    }

}
