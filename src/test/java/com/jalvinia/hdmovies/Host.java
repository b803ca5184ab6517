package com.jalvinia.hdmovies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import tmdbstub.TmdbServer;

/**
 * The host's part for the tests: the TMDB stand-in on a catalog that the test writes, and waits
 * for the answers that arrive on the main looper.
 */
final class Host {
    private static boolean picasso;

    /**
     * Serves movies 1..count ("Movie i", rated i/10), movie 1 with full details, a video and a
     * review, and points the app at the server.
     */
    static TmdbServer serve(int count) throws Exception {
        JSONArray movies = new JSONArray();
        for (int i = 1; i <= count; i++) {
            movies.put(new JSONObject().put("id", i).put("title", "Movie " + i).put("vote_average", i / 10.0));
        }
        if (count > 0) {
            movies.getJSONObject(0).put("vote_average", 6.6).put("vote_count", 120).put("tagline", "Tag")
                    .put("overview", "Plot").put("original_title", "Original").put("release_date", "2020-01-02")
                    .put("runtime", 120).put("status", "Released").put("budget", 100000000).put("revenue", 250000000)
                    .put("genres", new JSONArray("[{\"name\":\"Drama\"},{\"name\":\"Crime\"}]"))
                    .put("production_countries", new JSONArray("[{\"name\":\"India\"}]"))
                    .put("videos", new JSONArray("[{\"name\":\"Trailer\",\"key\":\"k1\"}]"))
                    .put("reviews", new JSONArray("[{\"author\":\"Ann\",\"content\":\"Good\"}]"));
        }
        File catalog = File.createTempFile("catalog", ".json");
        catalog.deleteOnExit();
        Files.write(catalog.toPath(), new JSONObject().put("movies", movies).toString().getBytes());
        return point(new TmdbServer(catalog.getPath()));
    }

    /** Points the app at server, in a new Robolectric application. */
    static TmdbServer point(TmdbServer server) throws ReflectiveOperationException {
        System.setProperty("tmdb.host", server.url());
        // the view model factory keeps the first application it is given, one test's, in a static field
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        if (!picasso) {
            Robolectric.setupContentProvider(PicassoProvider.class);
            picasso = true;
        }
        return server;
    }

    /**
     * Runs the main looper until done holds, for 10 s at most; the clock moves on too, so that
     * the delayed messages of other loopers (Picasso's) come due.
     */
    static boolean settle(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** How many observers data has. */
    static int observers(LiveData<?> data) throws ReflectiveOperationException {
        Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        return ((androidx.arch.core.internal.SafeIterableMap<?, ?>) observers.get(data)).size();
    }

    /** The fragment of exactly this class that the activity holds. */
    static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The shown TextView under root with this text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
