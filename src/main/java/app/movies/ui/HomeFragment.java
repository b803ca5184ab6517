/*
 * Builds the home screen: it inflates the layout, fills four ad slots and a web view, then fires
 * four network requests that each fill a pair of horizontal movie rows. It also wires the "more"
 * buttons and channel tiles to open a list screen. loadMovies is the only data path: it fetches
 * one page of popular movies, parses it, and copies fixed slices into two lists. Only after that
 * does it attach layout managers, adapters and click listeners to the two rows. All requests share
 * one lazily created Volley queue held in a field, which onDestroy stops.
 */
package app.movies.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinia.hdmovies.ActivityJalviniaDetails;
import com.jalvinia.hdmovies.ActivityJalviniaMoviesMore;
import com.jalvinia.hdmovies.R;
import com.jalvinia.hdmovies.myclass.AdManager;
import com.jalvinia.hdmovies.myclass.AppConfig;
import com.jalvinia.hdmovies.myclass.IntentLauncher;
import com.jalvinia.hdmovies.myclass.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

import model.Movie;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import adapter.MovieAdapter;

import constants.Category;

import parser.MovieParser;

public class HomeFragment extends Fragment {
    /**
     * Created on the first loadMovies call and reused by the later ones, so the four requests from
     * onCreateView all go through one queue. It stays null if no load ever ran, which onDestroy
     * checks before stopping it.
     */
    private RequestQueue queue;

    /**
     * Loads one page and splits it across two rows. The same arr1 and arr2 objects are filled in
     * place and then passed to the MovieAdapter constructors. Nothing is attached to rc1 or rc2
     * until the response arrives, so both rows have neither a layout manager nor an adapter before
     * then.
     */
    private void loadMovies(int category,List<Movie> arr1,List<Movie> arr2,RecyclerView rc1, RecyclerView rc2){
        // Runs from onCreateView, where getActivity is available to give Volley its context.
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        // The category argument is sent as the page query parameter, so each row pair shows
        // whichever page of the same endpoint its Category constant names.
        String url = AppConfig.apiHost() + "/3/movie/popular?api_key=YOUR_TMDB_API_KEY&page=" + category;
        StringRequest stringRequest=  new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both loops below index this list directly, so it must hold at least 15 entries.
                // Results 5 to 9 go to neither row.
                List<Movie> movies = MovieParser.parseMovies(response);
                // Results 0-4 fill the first row, results 10-14 the second
                for (int i=0;i<5;++i) {
                    arr1.add(movies.get(i));
                }
                for (int i=10;i<15;++i) {
                    arr2.add(movies.get(i));
                }

                // Each RecyclerView needs its own layout manager instance, because one
                // LinearLayoutManager cannot be attached to two views; hence llm and llm2.
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                rc1.setLayoutManager(llm);

                LinearLayoutManager llm2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                rc2.setLayoutManager(llm2);

                // Adapters are built only after both lists are filled, so each row starts with its
                // five movies and no change notification is needed.
                MovieAdapter v =  new MovieAdapter(arr1);
                rc1.setAdapter(v);

                MovieAdapter v2 = new MovieAdapter(arr2);
                rc2.setAdapter(v2);

                ((MovieAdapter) rc1.getAdapter()).setOnMovieClickListener(new MovieAdapter.OnMovieClickListener() {
                    @Override
                    public void onMovieClick(View movieCard, Movie movie) {
                        // The clicked Movie travels to the details screen as the "extra_movie"
                        // extra; putExtra only accepts it because Movie is Parcelable or
                        // Serializable. IntentLauncher then starts the activity from the
                        // fragment's activity.
                        Intent intent = new Intent(getActivity(), ActivityJalviniaDetails.class);
                        intent.putExtra("extra_movie", movie);
                        IntentLauncher.launch(getActivity(), intent);
                    }
                });
                ((MovieAdapter) rc2.getAdapter()).setOnMovieClickListener(new MovieAdapter.OnMovieClickListener() {
                    @Override
                    public void onMovieClick(View movieCard, Movie movie) {
                        // Same behaviour as the first row's listener, set on the second adapter so
                        // cards in either row open details.
                        Intent intent = new Intent(getActivity(), ActivityJalviniaDetails.class);
                        intent.putExtra("extra_movie", movie);
                        IntentLauncher.launch(getActivity(), intent);
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and nothing retries. Both rows keep no adapter and
                // stay blank. String.valueOf turns a null message into the text "null", so logging
                // cannot fail on it.
                Log.d("fdsfdsdsfdsfa", String.valueOf(error.getMessage()));
            }
        });

        // Adding to the queue starts the request asynchronously. Volley delivers onResponse on the
        // main thread, which is why the listener can touch the RecyclerViews directly.
        queue.add(stringRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        FrameLayout mNativeAdsFrame = v.findViewById(R.id.native_ads);
        // Each ad slot gets a fresh AdManager bound to the activity. The four calls differ only in
        // which ad method fills which FrameLayout of the layout.
        new AdManager(getActivity()).showNativeAd(mNativeAdsFrame );
        FrameLayout mSmallNativeAdsFrame = v.findViewById(R.id.small_native);
        new AdManager(getActivity()).showSmallNativeAd(mSmallNativeAdsFrame );
        FrameLayout mNativeBanner = v.findViewById(R.id.native_banner);
        new AdManager(getActivity()).showNativeBanner(mNativeBanner);
        FrameLayout mSmallBanner = v.findViewById(R.id.small_banner);
        new AdManager(getActivity()).showSmallBanner(mSmallBanner);
        WebView webView = v.findViewById(R.id.webView);
        // The helper is created with the activity and given the layout's web view, in the same way
        // in all three fragments.
        new WebViewHelper(getActivity()).attach(webView);


//Trending
        RecyclerView trendingRow = v.findViewById(R.id.trending_movies_recyclerView);
        RecyclerView bestHollywoodRow = v.findViewById(R.id.best_hollywood_recyclerView);
        // Each pair gets its own two lists because loadMovies appends to them; sharing a list
        // between pairs would mix two responses into one row.
        List<Movie> trendingMovies = new ArrayList<Movie>();
        List<Movie> bestHollywoodMovies = new ArrayList<Movie>();
        // Trending and Best of Hollywood come from this one response: results 0 to 4 feed the
        // trending row and results 10 to 14 feed the Hollywood row.
        loadMovies(Category.TRENDING, trendingMovies, bestHollywoodMovies, trendingRow, bestHollywoodRow);
//trending end

//action
        RecyclerView actionRow = v.findViewById(R.id.action_recyclerView);
        RecyclerView crimeRow = v.findViewById(R.id.crime_recyclerView);
        List<Movie> actionMovies = new ArrayList<Movie>();
        List<Movie> crimeMovies = new ArrayList<Movie>();
        // The same split applies here: the action row and the crime row are two slices of the
        // single page fetched with Category.ACTION.
        loadMovies(Category.ACTION, actionMovies, crimeMovies, actionRow, crimeRow);
//action end

//biography
        RecyclerView biographyRow = v.findViewById(R.id.biography_recyclerView);
        RecyclerView comedyRow = v.findViewById(R.id.comedy_recyclerView);
        List<Movie> biographyMovies = new ArrayList<Movie>();
        List<Movie> comedyMovies = new ArrayList<Movie>();
        // Third of the four independent requests. They can complete in any order, since each
        // response only touches its own two rows and lists.
        loadMovies(Category.BIOGRAPHY, biographyMovies, comedyMovies, biographyRow, comedyRow);
//biography end

//documentary
        RecyclerView documentaryRow = v.findViewById(R.id.documentary_recyclerView);
        RecyclerView dramaRow = v.findViewById(R.id.drama_recyclerView);
        List<Movie> documentaryMovies = new ArrayList<Movie>();
        List<Movie> dramaMovies = new ArrayList<Movie>();
        // Last pair: documentary takes results 0 to 4 and drama takes results 10 to 14 of the
        // Category.DOCUMENTARY page.
        loadMovies(Category.DOCUMENTARY, documentaryMovies, dramaMovies, documentaryRow, dramaRow);
//documentary end

        v.findViewById(R.id.trending_movies_More).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every more button opens the same list activity with three extras. They are a
                // display title, the page value that loadMovies used for this row, and data_cate,
                // which is 1 for the first row of a pair and 2 for its partner.
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Trending In Movies");
                i.putExtra("page", Category.TRENDING);
                i.putExtra("data_cate", 1);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.best_hollywood_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses Category.TRENDING because this row is filled from the trending request;
                // data_cate 2 marks it as the second row of that pair.
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Best of Hollywood");
                i.putExtra("page", Category.TRENDING);
                i.putExtra("data_cate", 2);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.action_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Action");
                // Action is the first row of its pair, so it passes data_cate 1 with
                // Category.ACTION.
                i.putExtra("page", Category.ACTION);
                i.putExtra("data_cate", 1);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.crime_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Crime");
                // Crime pairs with Action: same page value, with data_cate 2.
                i.putExtra("page", Category.ACTION);
                i.putExtra("data_cate", 2);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.biography_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Biography");
                // Biography leads the Category.BIOGRAPHY pair with data_cate 1.
                i.putExtra("page", Category.BIOGRAPHY);
                i.putExtra("data_cate", 1);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.comedy_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Comedy");
                // Comedy shares Category.BIOGRAPHY with the biography row and passes data_cate 2.
                i.putExtra("page", Category.BIOGRAPHY);
                i.putExtra("data_cate", 2);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.documentary_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Documentary");
                // Documentary leads its pair with data_cate 1.
                i.putExtra("page", Category.DOCUMENTARY);
                i.putExtra("data_cate", 1);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.drama_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Drama");
                // Drama shares Category.DOCUMENTARY with the documentary row and passes data_cate
                // 2.
                i.putExtra("page", Category.DOCUMENTARY);
                i.putExtra("data_cate", 2);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel tiles open the same list activity but have no row on this screen.
                // Each passes its own Category constant as page, together with data_cate 3, a
                // value that no row button uses.
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Netflix");
                i.putExtra("page", Category.NETFLIX);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Amazon Prime");
                // Same pattern as the first tile: only the title and the Category constant change
                // from tile to tile.
                i.putExtra("page", Category.AMAZON_PRIME);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Youtube Prime");
                i.putExtra("page", Category.YOUTUBE_PRIME);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Zee 5");
                i.putExtra("page", Category.ZEE_5);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Voot Select");
                i.putExtra("page", Category.VOOT_SELECT);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Sony Liv");
                i.putExtra("page", Category.SONY_LIV);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","ALT Balaji");
                i.putExtra("page", Category.ALT_BALAJI);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","ULLU");
                i.putExtra("page", Category.ULLU);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Apple TV +");
                i.putExtra("page", Category.APPLE_TV);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        v.findViewById(R.id.channel_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityJalviniaMoviesMore.class);
                i.putExtra("title","Hulu");
                i.putExtra("page", Category.HULU);
                i.putExtra("data_cate", 3);
                IntentLauncher.launch(getActivity(), i);
            }
        });
        // The view is returned before any request has answered; the rows fill in as each response
        // arrives.
        return v;
    }

    @Override
    public void onDestroy() {
        // queue is null if loadMovies never ran. Otherwise stop halts the queue's dispatcher
        // threads, so requests not yet dispatched are not sent after the fragment is gone.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
}
