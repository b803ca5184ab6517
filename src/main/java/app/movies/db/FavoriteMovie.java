/*
 * Holds one favourites row's id, title and poster URL in final fields; FavoriteDatabase builds
 * these in getAll and reads them in add.
 */
package app.movies.db;

/**
 * A row of the favourites table (FavoriteDatabase).
 */
public class FavoriteMovie {
    private final String id;
    private final String title;
    private final String posterUrl;

    public FavoriteMovie(String id, String title, String posterUrl) {
        this.id = id;
        this.title = title;
        this.posterUrl = posterUrl;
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
