/*
 * Shows a three-column grid of movies from the popular-movies endpoint. onCreate shows a native ad
 * and a small banner, attaches the WebView helper, sets the heading from the "title" extra and
 * calls loadMovies. The Volley response is parsed by MovieParser, and a slice chosen by the
 * "data_cate" extra is copied into list2, which backs the MovieAdapter. Tapping a movie opens
 * ActivityJalviniaDetails. The request queue is kept in a field so onDestroy can stop it.
 */
package com.jalvinia.hdmovies;

import model.Movie;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MovieAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalvinia.hdmovies.myclass.AdManager;
import com.jalvinia.hdmovies.myclass.AppConfig;
import com.jalvinia.hdmovies.myclass.IntentLauncher;
import com.jalvinia.hdmovies.myclass.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

import parser.MovieParser;

public class ActivityJalviniaMoviesMore extends AppCompatActivity {
    /**
     * Holds the full parsed page from the response; list2 holds only the part shown in the grid.
     */
    List<Movie> movies;
    List<Movie> list2;
    RecyclerView recyclerView;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_more);
        FrameLayout frameLayout = findViewById(R.id.native_ads);
        AdManager adManager = new AdManager(this);
        adManager.showNativeAd(frameLayout);

        FrameLayout bannerFrameLayout = findViewById(R.id.small_banner);
        AdManager bannerAdmanager = new AdManager(this);
        bannerAdmanager.showSmallBanner(bannerFrameLayout);
        WebView webView=findViewById(R.id.webView);
        WebViewHelper webViewHelper=new WebViewHelper(this);
        webViewHelper.attach(webView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }

        });
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        recyclerView = findViewById(R.id.recyclerView);
        loadMovies();
    }


    private void loadMovies() {
        // A new queue is made for each load; the field keeps it for onDestroy.
        queue = Volley.newRequestQueue(this);
        // The page number comes from the "page" extra and defaults to 1.
        String url = AppConfig.apiHost() + "/3/movie/popular?api_key=YOUR_TMDB_API_KEY&page=" + getIntent().getIntExtra("page", 1);
        // Created before the request is sent, so the response listener can append to it.
        list2=new ArrayList();
        StringRequest request = new StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        movies = MovieParser.parseMovies(response);
                        // data_cate defaults to 1. A value of 1 takes items 0 to 9, 3 takes every
                        // parsed item, and any other value takes items 10 to 19; a 20-movie page
                        // with data_cate 2 shows movies 10 to 19. The fixed ranges need at least
                        // 10 or 20 parsed movies, or get throws IndexOutOfBoundsException.
                        if (getIntent().getIntExtra("data_cate",1) ==1) {
                            for (int i = 0; i < 10; i++) {
                                list2.add(movies.get(i));
                            }
                        }
                        else if (getIntent().getIntExtra("data_cate",1)==3)
                        {
                            list2.addAll(movies);
                        }
                        else {
                            for (int i = 10; i < 20; i++) {
                                list2.add(movies.get(i));
                            }
                        }
                        // The layout manager and adapter are set only once data arrives, so the
                        // grid stays empty until then and after an error.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityJalviniaMoviesMore.this, 3);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(new MovieAdapter(list2));
                        (((MovieAdapter) recyclerView.getAdapter())).setOnMovieClickListener(new MovieAdapter.OnMovieClickListener() {
                            @Override
                            public void onMovieClick(View view, Movie movie) {
                                Intent intent = new Intent(ActivityJalviniaMoviesMore.this, ActivityJalviniaDetails.class);
                                // ActivityJalviniaDetails requires the Movie under "extra_movie".
                                intent.putExtra("extra_movie", movie);
                                IntentLauncher.launch(ActivityJalviniaMoviesMore.this, intent);
                            }
                        });
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged; String.valueOf turns a null message into "null".
                        // list2 stays empty and no adapter is set.
                        Log.d("fdsfdsdsfdsfa",String.valueOf(error.getMessage()));
                    }

                }
        );
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers. loadMovies created it during onCreate, so it is non-null
        // here.
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (AppConfig.adsType==1)
        {
            IntentLauncher.onNavigation(this);
        }
    }
}
