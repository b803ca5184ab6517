package tmdbstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for TMDB's web API and image host, which can't be reached here: an HTTP server on
 * 127.0.0.1 whose answers are computed from a JSON catalog ({"movies": [movie details, each with
 * its "videos" and "reviews"]}). It serves /3/movie/popular and /3/movie/top_rated (20 movies a
 * page, in catalog order or by vote average), /3/movie/{id}, /3/movie/{id}/videos and
 * /3/movie/{id}/reviews, 404 for anything else, and one placeholder image for every /t/p/ path.
 */
public final class TmdbServer {
    static final int PAGE_SIZE = 20;
    private final HttpServer server;
    private final List<JSONObject> movies = new ArrayList<>();
    private final byte[] placeholder;

    /** Starts serving the catalog file on a free port of 127.0.0.1. */
    public TmdbServer(String catalogFile) throws IOException, JSONException {
        JSONArray catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(catalogFile)), StandardCharsets.UTF_8))
                .getJSONArray("movies");
        for (int i = 0; i < catalog.length(); i++) {
            movies.add(catalog.getJSONObject(i));
        }
        placeholder = Files.readAllBytes(Paths.get("stubs/tmdbstub/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** What the app's tmdb.host setting takes to call this server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        try {
            if (path.startsWith("/t/p/")) {
                send(exchange, 200, "image/png", placeholder);
                return;
            }
            String[] parts = path.split("/");
            JSONObject answer = null;
            if (parts.length == 4 && parts[3].equals("popular")) {
                answer = page(movies, query);
            } else if (parts.length == 4 && parts[3].equals("top_rated")) {
                List<JSONObject> byRating = new ArrayList<>(movies);
                byRating.sort(Comparator.comparingDouble((JSONObject m) -> m.optDouble("vote_average", 0)).reversed());
                answer = page(byRating, query);
            } else if (parts.length >= 4 && path.startsWith("/3/movie/")) {
                JSONObject movie = find(parts[3]);
                if (movie != null && parts.length == 4) {
                    answer = details(movie);
                } else if (movie != null && parts.length == 5 && (parts[4].equals("videos") || parts[4].equals("reviews"))) {
                    JSONArray results = movie.optJSONArray(parts[4]);
                    answer = new JSONObject().put("id", movie.get("id")).put("results", results == null ? new JSONArray() : results);
                }
            }
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"status_message\":\"The resource you requested could not be found.\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject find(String id) {
        for (JSONObject movie : movies) {
            if (movie.optString("id").equals(id)) {
                return movie;
            }
        }
        return null;
    }

    /** The movie's details: the catalog entry without its videos and reviews, with its image paths. */
    private static JSONObject details(JSONObject movie) throws JSONException {
        JSONObject details = new JSONObject(movie.toString());
        details.remove("videos");
        details.remove("reviews");
        details.put("poster_path", "/poster" + movie.get("id") + ".png");
        details.put("backdrop_path", "/backdrop" + movie.get("id") + ".png");
        return details;
    }

    /** One page of a list, numbered from 1 by the page parameter (1 when it is missing). */
    static JSONObject page(List<JSONObject> list, String query) throws JSONException {
        int page = 1;
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("page=")) {
                page = Integer.parseInt(parameter.substring(5));
            }
        }
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            JSONObject movie = details(list.get(i));
            JSONObject summary = new JSONObject();
            for (String key : new String[]{"id", "title", "poster_path", "backdrop_path", "vote_average", "overview", "release_date"}) {
                summary.put(key, movie.opt(key));
            }
            results.put(summary);
        }
        return new JSONObject().put("page", page).put("results", results)
                .put("total_pages", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("total_results", list.size());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
