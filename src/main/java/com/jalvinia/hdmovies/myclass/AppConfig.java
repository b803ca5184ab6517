package com.jalvinia.hdmovies.myclass;

/**
 * The app's settings. The system property tmdb.host points the web calls and the images at another
 * host, such as the stand-in of TMDB's web API in stubs/; without it they go to TMDB.
 */
public class AppConfig {
    /** With 1, back calls IntentLauncher.onNavigation, where an interstitial ad would show. */
    public static int adsType = 1;
    /** The page that ActivityJalviniaWeb shows; it ships in the app's assets. */
    public static String privacyPolicyUrl = "file:///android_asset/privacy.html";

    public static String apiHost() {
        return System.getProperty("tmdb.host", "https://api.themoviedb.org");
    }

    /**
     * A movie endpoint of the web API: "550/reviews" gives .../3/movie/550/reviews?api_key=...,
     * to which a caller may add "&page=N".
     */
    public static String movieUrl(String path) {
        return apiHost() + "/3/movie/" + path + "?api_key=YOUR_TMDB_API_KEY";
    }

    /** The address of an image path of the web API, or null when the path is. */
    public static String imageUrl(String path) {
        return path == null ? null : System.getProperty("tmdb.host", "https://image.tmdb.org") + "/t/p/w500" + path;
    }
}
