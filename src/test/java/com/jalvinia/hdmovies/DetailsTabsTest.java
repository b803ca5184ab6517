/*
 * Robolectric tests of the details screen's videos and reviews tabs, run against a server that
 * Host.serve starts before each test and that is stopped after it. Each test opens a movie's
 * details and selects the second tab, then waits through Host.settle until both fragments show the
 * expected text. One test checks the intent a video row starts, one the empty-state messages, and
 * one that restarting the screen leaves a single observer on each tab's LiveData.
 */
package com.jalvinia.hdmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.movies.ui.ReviewsFragment;
import tmdbstub.TmdbServer;
import ui.VideosFragment;
import viewmodel.DetailsViewModel;
import viewmodel.ReviewsViewModel;
import viewmodel.VideosViewModel;

@RunWith(RobolectricTestRunner.class)
public class DetailsTabsTest {
    TmdbServer server;

    @Before
    public void serve() throws Exception {
        server = Host.serve(2);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the details of movie id on the videos tab, beside which the reviews tab is made too. */
    static ActivityJalviniaDetails openVideos(String id) {
        // DetailsTest.open returns the activity controller; get takes its activity.
        ActivityJalviniaDetails details = DetailsTest.open(id).get();
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(1).select();
        return details;
    }

    @Test
    public void videosAndReviewsTabsListTheMoviesOwn() throws Exception {
        // Movie 1 is expected to have a video named Trailer and a review by Ann containing Good.
        ActivityJalviniaDetails details = openVideos("1");
        View videos = Host.fragment(details, VideosFragment.class).getView();
        View reviews = Host.fragment(details, ReviewsFragment.class).getView();
        // The answers arrive asynchronously; assertTrue fails the test if settle reports that the
        // texts never showed.
        assertTrue(Host.settle(() -> Host.text(videos, "Trailer") != null && Host.text(reviews, "Good") != null));
        assertTrue(Host.text(reviews, "Ann") != null);

        Host.text(videos, "Trailer").performClick();
        // Robolectric records the started intent instead of launching it; key k1 gives the watch
        // URL below.
        Intent watch = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=k1", watch.getDataString());
    }

    @Test
    public void aMovieWithoutVideosOrReviewsShowsTheMessages() throws Exception {
        // Movie 2 is expected to have neither videos nor reviews.
        ActivityJalviniaDetails details = openVideos("2");
        View videos = Host.fragment(details, VideosFragment.class).getView();
        View reviews = Host.fragment(details, ReviewsFragment.class).getView();
        assertTrue(Host.settle(() -> Host.text(videos, details.getString(R.string.no_videos)) != null
                && Host.text(reviews, details.getString(R.string.no_reviews)) != null));
        // The empty state hides the list as well as showing the message.
        assertEquals(View.GONE, videos.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void eachTabObservesOnceHoweverOftenTheScreenStarts() throws Exception {
        ActivityController<ActivityJalviniaDetails> controller = DetailsTest.open("1");
        ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(1).select();
        // Stopping and starting again runs each tab's onStart a second time, where a second
        // observer could be added.
        controller.pause().stop().restart().start().resume();
        // Same activity, so these are the model instances the fragments use.
        ViewModelProvider models = ViewModelProviders.of(controller.get());
        // the screen and its about tab
        assertEquals(2, Host.observers(models.get(DetailsViewModel.class).getDetails("1")));
        // loadVideos sends another request but returns the same LiveData, so its observer count is
        // the fragment's.
        assertEquals(1, Host.observers(models.get(VideosViewModel.class).loadVideos("1")));
        assertEquals(1, Host.observers(models.get(ReviewsViewModel.class).loadReviews("1")));
    }
}
