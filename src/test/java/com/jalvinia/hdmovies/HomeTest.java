/*
 * Tests the home rows and the "more" grid under Robolectric against an 80-movie stub, which
 * @Before starts and @After stops, and tests the JSON parser on its own. The other test classes
 * reuse the helpers tap and counts. counts waits until a list has its items and laid-out children.
 * tap clicks a laid-out card and returns the movie the details screen would open with.
 */
package com.jalvinia.hdmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.Movie;
import model.MovieDetails;
import parser.MovieParser;
import tmdbstub.TmdbServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    TmdbServer server;

    @Before
    public void serve() throws Exception {
        server = Host.serve(80);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps the card at position and gives the movie that the details screen is opened with. */
    static Movie tap(Activity activity, RecyclerView list, int position) {
        // findViewByPosition returns only laid-out views, which is why callers first wait on
        // counts.
        list.getLayoutManager().findViewByPosition(position).performClick();
        // Robolectric records the started intent instead of launching it, and each call takes the
        // next recorded one, so taps in a row each see their own.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityJalviniaDetails.class.getName(), details.getComponent().getClassName());
        return (Movie) details.getSerializableExtra("extra_movie");
    }

    static boolean counts(RecyclerView list, int count) {
        // The child count check makes sure the items have been laid out, not only handed to the
        // adapter.
        return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
    }

    @Test
    public void homeRowsFillFromFourPagesAndOpenMoreAndDetails() throws Exception {
        ActivityJalviniaMain main = Robolectric.buildActivity(ActivityJalviniaMain.class).setup().get();
        int[] rows = {R.id.trending_movies_recyclerView, R.id.best_hollywood_recyclerView, R.id.action_recyclerView,
                R.id.crime_recyclerView, R.id.biography_recyclerView, R.id.comedy_recyclerView,
                R.id.documentary_recyclerView, R.id.drama_recyclerView};
        // Waits until all eight rows hold five items each.
        assertTrue(Host.settle(() -> {
            for (int row : rows) {
                if (!counts(main.findViewById(row), 5)) return false;
            }
            return true;
        }));
        // Row i starts with Movie i*10+1. With 20 movies a page, row 3 (crime) takes result 10 of
        // page 2, which is Movie 31.
        for (int i = 0; i < rows.length; i++) {
            // results 0-4 and 10-14 of pages 1 to 4
            assertEquals("Movie " + (i * 10 + 1), tap(main, main.findViewById(rows[i]), 0).getTitle());
        }
        // The second card of the second row is Movie 12, and the id is passed on as a string.
        assertEquals("12", tap(main, main.findViewById(R.id.best_hollywood_recyclerView), 1).getId());

        // The crime "more" link passes page 2 and data_cate 2, which the grid test below shows is
        // the second ten results of that page, the same ones the row draws from.
        main.findViewById(R.id.crime_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals("Crime", more.getStringExtra("title"));
        assertEquals(2, more.getIntExtra("page", 0));
        assertEquals(2, more.getIntExtra("data_cate", 0));
        // channel_10 opens the same grid on page 14 with data_cate 3, which is the whole page of
        // 20.
        main.findViewById(R.id.channel_10).performClick();
        more = shadowOf(main).getNextStartedActivity();
        assertEquals("Hulu", more.getStringExtra("title"));
        assertEquals(14, more.getIntExtra("page", 0));
        assertEquals(3, more.getIntExtra("data_cate", 0));
    }

    @Test
    public void moreGridShowsTheSliceOfItsPage() throws Exception {
        // Each triple is data_cate, expected item count and the offset of the first movie. Page 2
        // holds Movies 21 to 40, so {2, 10, 11} means ten items starting at Movie 31.
        int[][] slices = {{1, 10, 1}, {2, 10, 11}, {3, 20, 1}};
        for (int[] slice : slices) {
            Intent intent = new Intent().putExtra("title", "Action").putExtra("page", 2).putExtra("data_cate", slice[0]);
            ActivityJalviniaMoviesMore more = Robolectric.buildActivity(ActivityJalviniaMoviesMore.class, intent).setup().get();
            RecyclerView grid = more.findViewById(R.id.recyclerView);
            assertTrue(Host.settle(() -> counts(grid, slice[1])));
            assertEquals("Movie " + (20 + slice[2]), tap(more, grid, 0).getTitle());
            assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void parserReadsListsAndDetailsAndToleratesBadAnswers() {
        // Numeric ids become strings, and a null poster_path gives no poster URL.
        List<Movie> movies = MovieParser.parseMovies("{\"results\":[{\"id\":550,\"title\":\"A\",\"poster_path\":null},"
                + "{\"id\":7,\"title\":\"B\",\"poster_path\":\"/b.png\"}]}");
        assertEquals("550", movies.get(0).getId());
        assertNull(movies.get(0).getPosterUrl());
        // A poster path is appended to the host that Host.point set, followed by /t/p/w500.
        assertEquals(server.url() + "/t/p/w500/b.png", movies.get(1).getPosterUrl());
        // A body that is not JSON gives an empty list for lists and null for details, without
        // throwing.
        assertTrue(MovieParser.parseMovies("<html>").isEmpty());
        assertNull(MovieParser.parseDetails("not json"));

        // An empty country list, a null runtime and a missing tagline all come out as null, and
        // the Rumored status counts as not released.
        MovieDetails details = MovieParser.parseDetails("{\"id\":3,\"genres\":[{\"name\":\"A\"},{\"name\":\"B\"}],"
                + "\"production_countries\":[],\"runtime\":null,\"status\":\"Rumored\"}");
        assertEquals("A, B", details.getGenres());
        assertNull(details.getCountries());
        assertNull(details.getRuntime());
        assertNull(details.getTagline());
        assertFalse(details.isReleased());
    }
}
