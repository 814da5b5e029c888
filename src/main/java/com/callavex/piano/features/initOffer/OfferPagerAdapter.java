/*
 * Supplies the onboarding pager with three pages, each inflated from a layout resolved by name
 * from its 1-based index. Each page is registered with the fragment's pager through
 * setObjectForPosition, so destroyItem can later find it by position. isViewFromObject unwraps an
 * OutlineContainer and compares its first child.
 */
package com.callavex.piano.features.initOffer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;

import app.util.TextHelpers;

import com.callavex.piano.R;
import com.callavex.piano.ui.widgets.OutlineContainer;

public final class OfferPagerAdapter extends PagerAdapter {
    public final InitWithSubscriptionOfferFragment fragment;

    public OfferPagerAdapter(InitWithSubscriptionOfferFragment initWithSubscriptionOfferFragment) {
        this.fragment = initWithSubscriptionOfferFragment;
    }

    public final int getCount() {
        // The count is fixed, so positions run from 0 to 2.
        return 3;
    }

    public final boolean isViewFromObject(View view, Object o) {
        // A page may be wrapped in an OutlineContainer, so its first child is the object that
        // instantiateItem returned.
        if (view instanceof OutlineContainer) {
            view = ((OutlineContainer) view).getChildAt(0);
        }
        return view == o;
    }

    public final Object instantiateItem(ViewGroup root, int pos) {
        // While the fragment is not attached, a bare view is returned without being added to root,
        // which avoids resource and activity lookups.
        if (!this.fragment.isAdded() || this.fragment.isDetached()) {
            return new View(this.fragment.getContext());
        }
        InitWithSubscriptionOfferFragment initWithSubscriptionOfferFragment = this.fragment;
        // The layout name is built from pos + 1 with the page prefix and layout suffix.
        // getIdentifier returns 0 when no such layout exists.
        int childLayoutID = initWithSubscriptionOfferFragment.getResources().getIdentifier(TextHelpers.concatIntStrings(pos + 1, "@layout/init_with_subscription_offer_page_", "_layout"), null, initWithSubscriptionOfferFragment.getContext().getPackageName());
        initWithSubscriptionOfferFragment = this.fragment;
        View childAt = initWithSubscriptionOfferFragment.getActivity().getLayoutInflater().inflate(childLayoutID, null);
        ((Button) root.getRootView().findViewById(R.id.next_button)).setOnClickListener(this.fragment);
        if (pos == 3) {
            View freeOptions = childAt.findViewById(R.id.free_version_options);
            if (freeOptions != null) {
                freeOptions.setOnClickListener(this.fragment);
            }
        }
        // -1 for width and height is MATCH_PARENT.
        root.addView(childAt, -1, -1);
        InitWithSubscriptionOfferFragment.readViewPager(this.fragment).setObjectForPosition(childAt, pos);
        return childAt;
    }

    public final void destroyItem(ViewGroup root, int pos, Object o) {
        // Removal looks the page up by position rather than using o, so it relies on the
        // registration made in instantiateItem.
        root.removeView((ViewGroup) InitWithSubscriptionOfferFragment.readViewPager(this.fragment).findViewFromObject(pos));
    }
}
