/*
 * Tests the movie details screen under Robolectric against the TMDB stub from Host.serve(3). In
 * that stub movie 1 has full details and a 6.6 rating, and movies 2 and 3 have only a title and a
 * rating of i/10. Each screen test opens the activity with open and uses Host.settle to pump the
 * main looper until shows finds a loaded value. It then reads views, star drawables and toggle
 * tints. The stub server sits in a field so the @After method can stop it; the last test uses only
 * the favourites table and never starts one.
 */
package com.jalvinia.hdmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.movies.db.FavoriteDatabase;
import app.movies.db.FavoriteMovie;
import app.movies.ui.UiHelper;
import model.Movie;
import tmdbstub.TmdbServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    TmdbServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Builds the details activity with the movie passed under "extra_movie", titled "Movie " plus
     * the id, and runs setup so create, start and resume have happened; the network load still
     * waits on the looper.
     */
    static ActivityController<ActivityJalviniaDetails> open(String id) {
        Intent intent = new Intent().putExtra("extra_movie", new Movie(id, "Movie " + id, null));
        return Robolectric.buildActivity(ActivityJalviniaDetails.class, intent).setup();
    }

    /**
     * True when some visible TextView in the window shows exactly this text; Host.text skips any
     * subtree that is not VISIBLE, so a hidden row counts as absent.
     */
    static boolean shows(ActivityJalviniaDetails details, String text) {
        return Host.text(details.getWindow().getDecorView(), text) != null;
    }

    /**
     * Finds star views by resource name (star_1, star_2 and so on) and returns the drawable
     * resource id Robolectric recorded when the image was set, so it can be compared with
     * R.drawable ids.
     */
    private static int star(ActivityJalviniaDetails details, int i) {
        ImageView star = details.findViewById(details.getResources().getIdentifier("star_" + i, "id", details.getPackageName()));
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    /**
     * Expected filter for the favourite toggle: the given colour resource applied with SRC_ATOP.
     */
    private static PorterDuffColorFilter tint(ActivityJalviniaDetails details, int color) {
        return new PorterDuffColorFilter(details.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void aboutTabShowsTheLoadedDetailsAndTheFavouriteToggles() throws Exception {
        server = Host.serve(3);
        ActivityController<ActivityJalviniaDetails> controller = open("1");
        ActivityJalviniaDetails details = controller.get();
        // Waiting for the 6.6 rating text means the details answer has been bound; the checks
        // below would fail if they ran straight after setup.
        assertTrue(Host.settle(() -> shows(details, "6.6")));
        assertEquals("Movie 1", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle());
        // (120) is the vote count and 120 min the runtime. The money line is budget, revenue and
        // change: (250M - 100M) / 100M gives +150 %.
        for (String shown : new String[]{"(120)", "Tag", "Plot", "Original", "2020-01-02", "120 min", "India",
                "Drama, Crime", "$100M / $250M / +150 %"}) {
            assertTrue(shown, shows(details, shown));
        }
        // With status Released the status row is not shown, while movie 3, which has no status,
        // shows it in the test below.
        assertFalse(shows(details, details.getString(R.string.status)));
        // At a 6.6 rating the sixth star is full, the seventh half and the eighth empty, so the .6
        // remainder gives a half star.
        assertEquals(R.drawable.ic_star_full, star(details, 6));
        assertEquals(R.drawable.ic_star_half, star(details, 7));
        assertEquals(R.drawable.ic_star_empty, star(details, 8));

        ImageView favorite = details.findViewById(R.id.favToggle);
        assertEquals(tint(details, R.color.white), favorite.getColorFilter());
        // Each click flips both the stored favourite and the tint: purple with a row in the table,
        // white again with the table empty.
        favorite.performClick();
        assertEquals(tint(details, R.color.purple), favorite.getColorFilter());
        // A fresh FavoriteDatabase reads back what the toggle wrote, which shows the row reached
        // storage and not just the activity.
        assertEquals("Movie 1", new FavoriteDatabase(details).getAll().get(0).getTitle());
        favorite.performClick();
        assertEquals(tint(details, R.color.white), favorite.getColorFilter());
        assertTrue(new FavoriteDatabase(details).getAll().isEmpty());

        TabLayout tabs = details.findViewById(R.id.tabs);
        // Selecting the third tab hides the favourite toggle, and recreating the activity must
        // restore that selection.
        tabs.getTabAt(2).select();
        assertEquals(View.GONE, favorite.getVisibility());
        controller.recreate();
        assertEquals(2, ((TabLayout) controller.get().findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void failedLoadShowsTheEmptyStateAndRetryLoadsAgain() throws Exception {
        server = Host.serve(3);
        // Stopping the server before the activity opens makes the first details request fail.
        server.stop();
        ActivityJalviniaDetails details = open("1").get();
        View emptyState = details.findViewById(R.id.empty_state);
        // The failure shows the empty state with the no_content text and hides both the content
        // and the favourite toggle.
        assertTrue(Host.settle(() -> emptyState.getVisibility() == View.VISIBLE));
        assertEquals(details.getString(R.string.no_content), ((TextView) details.findViewById(R.id.state_text)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.details_content).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.favToggle).getVisibility());

        // Serving again points tmdb.host at the new server, so the retry click fetches from a live
        // stub and the content replaces the empty state.
        server = Host.serve(3);
        details.findViewById(R.id.retry_button).performClick();
        assertTrue(Host.settle(() -> shows(details, "6.6")));
        assertEquals(View.GONE, emptyState.getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.details_content).getVisibility());

        // With no active network the same empty state switches its text to no_offline_content, so
        // the message depends on connectivity at the moment it is shown.
        shadowOf((ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        details.setEmptyStateVisible(true);
        assertEquals(details.getString(R.string.no_offline_content), ((TextView) details.findViewById(R.id.state_text)).getText().toString());
    }

    @Test
    public void starsFollowTheRatingAndRowsNeedTheirValues() throws Exception {
        server = Host.serve(3);
        // movie 3 is rated 0.3 and has no budget, runtime or status
        ActivityJalviniaDetails details = open("3").get();
        // Movie 3 is rated 3 / 10 = 0.3, which gives a half first star and an empty second one.
        assertTrue(Host.settle(() -> shows(details, "0.3")));
        assertEquals(R.drawable.ic_star_half, star(details, 1));
        assertEquals(R.drawable.ic_star_empty, star(details, 2));
        // Rows whose value is missing are hidden, so the money and runtime labels are not found
        // and the tagline view is GONE.
        assertFalse(shows(details, details.getString(R.string.money)));
        assertFalse(shows(details, details.getString(R.string.runtime)));
        assertTrue(shows(details, details.getString(R.string.status)));
        assertEquals(View.GONE, details.findViewById(R.id.tv_tagLine).getVisibility());

        // Below a million the amount is written whole; millions are shortened to M, keeping a
        // decimal for 2,500,000 and none for 25,000,000.
        assertEquals("$1000", UiHelper.formatMoneyShort(1000));
        assertEquals("$2.5M", UiHelper.formatMoneyShort(2500000));
        assertEquals("$25M", UiHelper.formatMoneyShort(25000000));
        // formatChange(50, 100) gives (50 - 100) / 100 = -50 %, preceded by " / " and a marker.
        assertEquals(" / \uD83D\uDD3B-50 %", UiHelper.formatChange(50, 100));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeThePosterTakesTheHeightOfTheDetails() throws Exception {
        server = Host.serve(3);
        ActivityJalviniaDetails details = open("1").get();
        ImageView poster = details.findViewById(R.id.iv_poster);
        // The poster is compared only once it is visible and has a width, after the image and
        // layout have settled; its height must then equal the scroll view's.
        assertTrue(Host.settle(() -> poster.getVisibility() == View.VISIBLE && poster.getWidth() > 0));
        assertEquals(details.findViewById(R.id.scrollView).getHeight(), poster.getHeight());
    }

    @Test
    public void favouritesTableKeepsOneRowAMovieInTheOrderAdded() {
        FavoriteDatabase favorites = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        favorites.add(new FavoriteMovie("2", "Two", null));
        favorites.add(new FavoriteMovie("1", "One", "p"));
        // Adding id "1" a second time still leaves two rows, and the row for "1" stays after "2"
        // and carries the later title, "One again".
        favorites.add(new FavoriteMovie("1", "One again", "p"));
        assertEquals(2, favorites.getAll().size());
        assertEquals("One again", favorites.getAll().get(1).getTitle());
        assertTrue(favorites.isFavorite("2"));
        // remove takes the movie id, and isFavorite reflects the removal at once.
        favorites.remove("2");
        assertFalse(favorites.isFavorite("2"));
    }
}
