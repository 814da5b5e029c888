package songbookviews;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.piano.features.songbook.NewSongbookFragment;
import com.callavex.piano.ui.widgets.AnimatedViewPager;

/**
 * Scroll listener of the songbook's shared song list: scrolling down hides the toolbar and
 * scrolling up shows it again, and when the header of another section reaches the top of the list
 * the pager (and with it the tabs) moves to that section's page.
 */
public final class SongbookScrollListener extends RecyclerView.OnScrollListener {

    private final NewSongbookFragment fragment;

    public SongbookScrollListener(NewSongbookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A dy of 0, as on a layout pass, leaves the toolbar as it is.
        if (dy > 0) {
            NewSongbookFragment.hideToolbarOf(fragment);
        } else if (dy < 0) {
            NewSongbookFragment.showToolbarOf(fragment);
        }

        int first = NewSongbookFragment.getLayoutManagerOf(fragment).findFirstVisibleItemPosition();
        // Nothing is laid out yet, for example while the list is empty.
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        AnimatedViewPager viewPager = NewSongbookFragment.getViewPagerOf(fragment);
        // With no adapter there are no pages, and the loop is skipped.
        int pages = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        // The sections are tagged with their page index. Only a header at the top switches the
        // page: selecting a page scrolls the list to that page's header, which is then where the
        // list already is.
        for (int page = 0; page < pages; page++) {
            if (NewSongbookFragment.getAdapterOf(fragment).getSectionPosition("" + page) == first) {
                // The page is set only when it changes, and without smooth scrolling, so scroll
                // events at the same header do not select the page again.
                if (viewPager.getCurrentItem() != page) {
                    viewPager.setCurrentItem(page, false);
                }
                return;
            }
        }
    }
}
