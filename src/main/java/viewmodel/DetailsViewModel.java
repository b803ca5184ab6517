package viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Response;
import com.jalvinia.hdmovies.myclass.AppConfig;

import app.movies.db.FavoriteDatabase;
import app.movies.db.FavoriteMovie;
import model.MovieDetails;
import parser.MovieParser;

/**
 * The details of the movie that the details screen shows, shared by the screen and its about tab.
 */
public class DetailsViewModel extends ApiViewModel {
    private final MutableLiveData<MovieDetails> details = new MutableLiveData<>();
    private final FavoriteDatabase favorites;

    public DetailsViewModel(Application application) {
        super(application);
        favorites = new FavoriteDatabase(application);
    }

    /**
     * Requests the details of the movie with this TMDB id; they arrive, marked as a favourite or
     * not, in the LiveData returned, which gets null when the request fails.
     */
    public LiveData<MovieDetails> load(String id) {
        get(AppConfig.movieUrl(id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MovieDetails loaded = response == null ? null : MovieParser.parseDetails(response);
                if (loaded != null) {
                    loaded.setFavorite(favorites.isFavorite(loaded.getId()));
                }
                details.setValue(loaded);
            }
        });
        return details;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        favorites.close();
    }

    /** The LiveData that load fills. */
    public LiveData<MovieDetails> getDetails(String id) {
        return details;
    }

    /** Stores the loaded movie as a favourite, or removes it, and gives its details again. */
    public void toggleFavorite() {
        MovieDetails movie = details.getValue();
        if (movie.isFavorite()) {
            favorites.remove(movie.getId());
        } else {
            favorites.add(new FavoriteMovie(movie.getId(), movie.getTitle(), movie.getPosterUrl()));
        }
        movie.setFavorite(!movie.isFavorite());
        details.setValue(movie);
    }
}
