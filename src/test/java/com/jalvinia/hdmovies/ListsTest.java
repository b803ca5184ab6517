/*
 * Tests the list tabs of the main screen, the favourites screen, and how the tabs hold up across
 * restarts and recreation. It runs against an 80-movie stub where movie i is rated i/10 and movie
 * 1 is rated 6.6. mainOn opens the main activity on a pager page, and grid finds the RecyclerView
 * inside the fragment of a given class. It reuses HomeTest's counts and tap and DetailsTest's open
 * and shows. Every test starts a server, which @After stops.
 */
package com.jalvinia.hdmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.movies.ui.MoviesFragment;
import app.movies.ui.MoviesGridFragment;
import app.movies.viewmodel.MoviesViewModel;
import tmdbstub.TmdbServer;
import ui.PopularMoviesFragment;
import viewmodel.TopRatedMoviesViewModel;
import viewmodel.PopularMoviesViewModel;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    TmdbServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The tests use page 1 for the popular tab, 2 for the top-rated grid and 3 for the favourites
     * list.
     */
    static ActivityJalviniaMain mainOn(int tab) {
        ActivityJalviniaMain main = Robolectric.buildActivity(ActivityJalviniaMain.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        return main;
    }

    static RecyclerView grid(ActivityJalviniaMain main, Class<?> tab) {
        // Host.fragment matches the exact class, so a subclass would not be found, and it throws
        // when no such fragment is attached.
        return ((androidx.fragment.app.Fragment) Host.fragment(main, tab)).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void popularTabShowsThePopularList() throws Exception {
        server = Host.serve(80);
        ActivityJalviniaMain main = mainOn(1);
        RecyclerView popular = grid(main, PopularMoviesFragment.class);
        // The first page of 20 popular movies keeps the stub's order, so position 1 is Movie 2.
        assertTrue(Host.settle(() -> HomeTest.counts(popular, 20)));
        assertEquals("Movie 2", HomeTest.tap(main, popular, 1).getTitle());
    }

    @Test
    public void topTabShowsTheBestRatedAndTheNextPageNearTheEnd() throws Exception {
        server = Host.serve(80);
        ActivityJalviniaMain main = mainOn(2);
        RecyclerView top = grid(main, MoviesGridFragment.class);
        // The list is ordered by rating: Movie 80 at 8.0 first, then Movie 79 at 7.9, while Movie
        // 1's 6.6 places it further down.
        assertTrue(Host.settle(() -> HomeTest.counts(top, 20)));
        // movie i is rated i/10
        assertEquals("Movie 79", HomeTest.tap(main, top, 1).getTitle());
        // Scrolling to the last of the 20 loaded items makes the tab fetch the next page, which
        // brings the count to 40.
        top.scrollToPosition(19);
        assertTrue(Host.settle(() -> HomeTest.counts(top, 40)));
    }

    @Test
    public void favouritesShowTheTableAsItStandsWhenShownAgain() throws Exception {
        server = Host.serve(80);
        ActivityController<ActivityJalviniaFavorite> screen = Robolectric.buildActivity(ActivityJalviniaFavorite.class).setup();
        // A supplier that is true at once makes settle pump the looper one 20 ms step, enough for
        // the empty favourites text to appear.
        Host.settle(() -> true);
        assertTrue(Host.text(screen.get().findViewById(R.id.frameLayout), screen.get().getString(R.string.no_favorites)) != null);

        // Favouriting movie 1 on a details screen writes to the same table the favourites screen
        // reads.
        ActivityJalviniaDetails details = DetailsTest.open("1").get();
        assertTrue(Host.settle(() -> DetailsTest.shows(details, "6.6")));
        details.findViewById(R.id.favToggle).performClick();

        // The screen must pick up the new row when it comes back to the foreground, with no new
        // activity created.
        screen.pause().stop().restart().start().resume();
        RecyclerView favorites = screen.get().findViewById(R.id.recyclerView);
        assertTrue(Host.settle(() -> HomeTest.counts(favorites, 1)));
        assertEquals("Movie 1", HomeTest.tap(screen.get(), favorites, 0).getTitle());

        // The favourites tab of the main screen reads the same table and shows the one row.
        ActivityJalviniaMain main = mainOn(3);
        RecyclerView tab = grid(main, MoviesFragment.class);
        assertTrue(Host.settle(() -> HomeTest.counts(tab, 1)));
    }

    @Test
    public void noAnswerShowsNoMoviesAndATapAsksAgain() throws Exception {
        server = Host.serve(80);
        // With the server stopped the popular request fails, and the tab shows its no_movies text.
        server.stop();
        ActivityJalviniaMain main = mainOn(1);
        RecyclerView popular = grid(main, PopularMoviesFragment.class);
        android.view.View tab = Host.fragment(main, PopularMoviesFragment.class).getView();
        assertTrue(Host.settle(() -> Host.text(tab, main.getString(R.string.no_movies)) != null));

        // The new server resets tmdb.host, so clicking the empty state asks again and succeeds;
        // the empty view is then removed from the tab's tree, so findViewById returns null.
        server = Host.serve(80);
        tab.findViewById(R.id.empty_state).performClick();
        assertTrue(Host.settle(() -> HomeTest.counts(popular, 20)));
        assertEquals("Movie 1", HomeTest.tap(main, popular, 0).getTitle());
        assertEquals(null, tab.findViewById(R.id.empty_state));
    }

    @Test
    public void tabsObserveTheirListOnceAcrossRestartsAndTheTabSurvivesRecreation() throws Exception {
        server = Host.serve(80);
        ActivityController<ActivityJalviniaMain> controller = Robolectric.buildActivity(ActivityJalviniaMain.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
        // After a stop and restart each LiveData must still have exactly one observer, which shows
        // a restart does not register a second one; Host.observers reads the count by reflection.
        controller.pause().stop().restart().start().resume();
        ViewModelProvider models = ViewModelProviders.of(controller.get());
        assertEquals(1, Host.observers(models.get(PopularMoviesViewModel.class).getMovies()));
        assertEquals(1, Host.observers(models.get(TopRatedMoviesViewModel.class).getMovies()));
        assertEquals(1, Host.observers(models.get(MoviesViewModel.class).getFavorites()));

        // Recreating keeps page 2 selected in both the tab strip and the pager.
        controller.recreate();
        assertEquals(2, ((TabLayout) controller.get().findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
    }
}
