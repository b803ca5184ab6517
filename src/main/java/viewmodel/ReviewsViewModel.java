/*
 * Loads a movie's reviews from the id/reviews endpoint into one LiveData that every call returns.
 * Each call sends a new request and its answer replaces the value, so with two requests in flight
 * the last answer to arrive wins. A failed request sets null; an answer without a results array
 * sets an empty list.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Response;
import com.jalvinia.hdmovies.myclass.AppConfig;

import java.util.List;

import model.Review;
import parser.MovieParser;

public class ReviewsViewModel extends ApiViewModel {
    private final MutableLiveData<List<Review>> reviews = new MutableLiveData<>();

    public ReviewsViewModel(Application application) {
        super(application);
    }

    /** Requests the reviews of the movie with this TMDB id; the LiveData gets null when the request fails. */
    public LiveData<List<Review>> loadReviews(String id) {
        get(AppConfig.movieUrl(id + "/reviews"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                reviews.setValue(response == null ? null : MovieParser.parseReviews(response));
            }
        });
        return reviews;
    }
}
