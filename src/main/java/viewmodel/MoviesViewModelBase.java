package viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Response;
import com.jalvinia.hdmovies.myclass.AppConfig;

import java.util.ArrayList;
import java.util.List;

import model.Movie;
import parser.MovieParser;

/**
 * Pages through one list of the web API: the movies of all pages loaded so far, in order.
 */
public abstract class MoviesViewModelBase extends ApiViewModel {
    private final MutableLiveData<List<Movie>> movies = new MutableLiveData<>();
    private final List<Movie> loaded = new ArrayList<>();
    private int page;
    private boolean loading;

    protected MoviesViewModelBase(Application application) {
        super(application);
    }

    /** The list's endpoint under /3/movie/, such as "popular". */
    protected abstract String listName();

    /** The first call requests the first page. */
    public LiveData<List<Movie>> getMovies() {
        if (page == 0) {
            loadNextPage();
        }
        return movies;
    }

    /**
     * Requests the page after the last one loaded, unless a request is already on its way. A failed
     * request leaves that page to be asked for again; either way the LiveData gets the list again.
     */
    public void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;
        get(AppConfig.movieUrl(listName()) + "&page=" + (page + 1), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading = false;
                if (response != null) {
                    page++;
                    loaded.addAll(MovieParser.parseMovies(response));
                }
                movies.setValue(new ArrayList<>(loaded));
            }
        });
    }
}
