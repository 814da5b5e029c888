/*
 * Lists UI language codes, sorted without regard to case, in a white list with thin dividers.
 * Tapping a code records an analytics event from the current code to the chosen one, switches the
 * language and pops the back stack. The code list and the analytics action name come from public
 * methods, so subclasses can override them.
 */
package com.callavex.piano.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callavex.piano.R;
import com.callavex.piano.ui.adapters.LanguagesAdapter;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LanguagesListFragment extends android.app.ListFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = "LanguagesListFragment";
			
	protected String[] contentData;

	public void analyticsLangChanged(String currentLang, String newLang) {
		AnalyticsWrapper.getAnalytics().trackEvent("Settings", analyticsLangChangedAction(), "from: " + currentLang + " to: "+newLang, 0);
	}
	
	public String analyticsLangChangedAction() {
		return "change ui language";
	}

	/**
	 * The codes are copied into a separate list, so sorting does not reorder the returned array.
	 */
	public List<String> getCodes() {
		return new ArrayList<String>(Arrays.asList(LanguageUtils.getUiLanguageCodes()));
	}

	public String[] getListData() {
		List<String> dataList = getCodes();
		// Sorts without regard to case; for example, "en", "DE", "fr" becomes "DE", "en", "fr".
		Collections.sort(dataList, new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareToIgnoreCase(rhs);
			}
		});
		return dataList.toArray(new String[dataList.size()]);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void onItemClick(final String name) {
		
		// Analytics errors are caught so that the language still changes.
		try {
			analyticsLangChanged(LanguageUtils.getCurrentLanguage(), name);
		} catch (Throwable t) {
			GalmefenLog.error(TAG, t.getMessage());
		}
		
		LanguageUtils.changeLang(name);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilt on every start, and the same array backs the adapter, so list positions match
		// contentData indexes.
		contentData = getListData();
		final ListView list = getListView();
		list.setBackgroundColor(Color.WHITE);
		list.setDivider(new ColorDrawable(0xffc0c0c0));
		list.setDividerHeight(2);
		final LanguagesAdapter adapter = new LanguagesAdapter(getActivity(),
				R.layout.language_list_item, R.id.title, contentData);
		list.setOnItemClickListener(this);
		setListAdapter(adapter);

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
							final int index, final long id) {
		try {
			// If either call throws, the error is logged, and when onItemClick fails the back
			// stack is not popped.
			onItemClick(contentData[index]);
			getActivity().getFragmentManager().popBackStack();
		} catch (Throwable t) {
			GalmefenLog.error(TAG, t.getMessage());
		}
	}

}
