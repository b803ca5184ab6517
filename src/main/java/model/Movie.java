package model;

import java.io.Serializable;

import app.movies.db.FavoriteMovie;

/**
 * A movie of a list. It travels between screens as the "extra_movie" extra.
 */
public class Movie implements Serializable {
    /** Width over height of TMDB's posters (2:3) and backdrops (16:9). */
    public static final double posterAspectRatio = 2 / 3.0;
    public static final double backdropAspectRatio = 16 / 9.0;

    private final String id;
    private final String title;
    private final String posterUrl;

    /**
     * @param id the movie's TMDB id, which the details, videos and reviews requests take
     */
    public Movie(String id, String title, String posterUrl) {
        this.id = id;
        this.title = title;
        this.posterUrl = posterUrl;
    }

    public Movie(FavoriteMovie favorite) {
        this(favorite.getId(), favorite.getTitle(), favorite.getPosterUrl());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
