package parser;

import com.jalvinia.hdmovies.myclass.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.Movie;
import model.MovieDetails;
import model.Review;
import model.Video;

/**
 * Reads the answers of TMDB's web API. An answer that is not what it should be gives an empty list,
 * or null details.
 */
public class MovieParser {

    /** The "results" of an answer, or an empty array. */
    private static JSONArray results(String json) {
        try {
            return new JSONObject(json).getJSONArray("results");
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The movies of a list answer (popular, top rated), in its order. */
    public static List<Movie> parseMovies(String json) {
        JSONArray results = results(json);
        List<Movie> movies = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject movie = results.optJSONObject(i);
            String posterPath = movie.isNull("poster_path") ? null : movie.optString("poster_path");
            movies.add(new Movie(movie.optString("id"), movie.optString("title"), AppConfig.imageUrl(posterPath)));
        }
        return movies;
    }

    public static MovieDetails parseDetails(String json) {
        try {
            return new MovieDetails(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static List<Review> parseReviews(String json) {
        JSONArray results = results(json);
        List<Review> reviews = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            reviews.add(new Review(results.optJSONObject(i).optString("author"), results.optJSONObject(i).optString("content")));
        }
        return reviews;
    }

    public static List<Video> parseVideos(String json) {
        JSONArray results = results(json);
        List<Video> videos = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            videos.add(new Video(results.optJSONObject(i).optString("name"), results.optJSONObject(i).optString("key")));
        }
        return videos;
    }
}
