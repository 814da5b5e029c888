package songbookviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.songbook.NewSongbookFragment;
import com.callavex.piano.ui.widgets.OutlineContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per songbook section. A page is only an empty container tagged "v" plus its position;
 * the fragment moves its one shared song list into the container of the selected page. The tab
 * titles are the section titles, in the order the fragment made the sections.
 */
public final class SongbookPagerAdapter extends PagerAdapter {

    private final NewSongbookFragment fragment;
    private final int lastPage;

    public SongbookPagerAdapter(NewSongbookFragment fragment, int lastPage) {
        this.fragment = fragment;
        this.lastPage = lastPage;
    }

    @Override
    public int getCount() {
        // lastPage is the index of the last section, so a value of 3 gives four pages, 0 to 3.
        return lastPage + 1;
    }

    /**
     * Pages may be wrapped in an OutlineContainer, so the wrapped first child is compared to the
     * page object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view instanceof OutlineContainer) {
            view = ((OutlineContainer) view).getChildAt(0);
        }
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        // Page 2 is tagged "v2", so the fragment can find a page's container by tag.
        page.setTag("v" + position);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Registering the page by position is what lets destroyItem find the same view again.
        NewSongbookFragment.getViewPagerOf(fragment).setObjectForPosition(page, position);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is found through the pager's position map rather than the object argument, so
        // it must have been registered in instantiateItem.
        container.removeView(NewSongbookFragment.getViewPagerOf(fragment).findViewFromObject(position));
    }

    /**
     * The fragment made one section per entry of the same names map, in the map's order.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        List<String> titles = new ArrayList<>(GalmefenSettings.getInstance().getSongbookEntriesNames().values());
        // The names are read again on every call. A position past the map's end gets no title
        // instead of an IndexOutOfBoundsException.
        return position < titles.size() ? titles.get(position) : null;
    }
}
