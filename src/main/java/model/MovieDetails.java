/*
 * Wraps the JSON object of one movie details answer and reads each field on demand rather than
 * copying it. Text and number getters turn a missing or JSON null field into Java null, the image
 * getters turn paths into full addresses through AppConfig.imageUrl, and the list getters join the
 * names of nested objects. The favourite flag is the one piece of state not from the JSON;
 * DetailsViewModel sets it after loading and flips it on toggle.
 */
package model;

import com.jalvinia.hdmovies.myclass.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The details of one movie, read from the web API's /3/movie/{id} answer.
 */
public class MovieDetails {
    private final JSONObject json;
    private boolean favorite;

    public MovieDetails(JSONObject json) {
        this.json = json;
    }

    /** A text field; null when it is missing or null. */
    private String text(String key) {
        // isNull is true for a missing key as well as JSON null, so both give null; otherwise
        // optString turns a number, such as id 550, into "550".
        return json.isNull(key) ? null : json.optString(key);
    }

    /** A whole-number field; null when it is missing or null. */
    private Integer number(String key) {
        // optInt converts numeric strings and doubles, and gives 0 for a value it cannot convert.
        return json.isNull(key) ? null : json.optInt(key);
    }

    /** The names of a list of named objects, joined by commas; null when there are none. */
    private String names(String key) {
        JSONArray items = json.optJSONArray(key);
        StringBuilder joined = new StringBuilder();
        // The null check in the condition makes a missing or non-array key run zero passes.
        // Example: [{"name":"Action"},{"name":"Drama"}] gives "Action, Drama", while an empty
        // array, like a missing one, gives null.
        for (int i = 0; items != null && i < items.length(); i++) {
            joined.append(i > 0 ? ", " : "").append(items.optJSONObject(i).optString("name"));
        }
        return joined.length() > 0 ? joined.toString() : null;
    }

    public String getId() {
        return text("id");
    }

    public String getTitle() {
        return text("title");
    }

    public Double getRating() {
        // A missing or non-numeric vote_average gives 0.0 rather than null, unlike runtime, budget
        // and revenue.
        return json.optDouble("vote_average", 0);
    }

    public int getVoteCount() {
        // A missing vote_count gives 0.
        return json.optInt("vote_count");
    }

    public String getBackdropUrl() {
        return AppConfig.imageUrl(text("backdrop_path"));
    }

    public String getPosterUrl() {
        return AppConfig.imageUrl(text("poster_path"));
    }

    public String getOverview() {
        return text("overview");
    }

    public String getTagline() {
        return text("tagline");
    }

    public String getOriginalTitle() {
        return text("original_title");
    }

    public String getReleaseDate() {
        return text("release_date");
    }

    public Integer getRuntime() {
        return number("runtime");
    }

    public String getCountries() {
        return names("production_countries");
    }

    public String getGenres() {
        return names("genres");
    }

    public Integer getBudget() {
        return number("budget");
    }

    public Integer getRevenue() {
        return number("revenue");
    }

    public boolean isReleased() {
        // Exact, case-sensitive match; a missing status gives false.
        return "Released".equals(getStatus());
    }

    public String getStatus() {
        return text("status");
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
