/*
 * Shows the favourite movies in a three-column grid. onStart observes the favourites list from an
 * activity-scoped MoviesViewModel, toMovieItems turns each entry into a Movie, and showMovies
 * passes the array to the GridMovieAdapter or shows an empty-state message. Tapping a cell starts
 * the details activity with the movie as the "extra_movie" extra. The first visible position is
 * saved with the instance state and scrolled back to when the view is recreated.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinia.hdmovies.ActivityJalviniaDetails;
import com.jalvinia.hdmovies.R;
import com.jalvinia.hdmovies.myclass.AdManager;
import com.jalvinia.hdmovies.myclass.IntentLauncher;
import com.jalvinia.hdmovies.myclass.WebViewHelper;

import model.Movie;
import app.movies.db.FavoriteMovie;
import adapter.GridMovieAdapter;
import app.movies.viewmodel.MoviesViewModel;

import java.util.LinkedList;
import java.util.List;

public class MoviesFragment extends Fragment  {


    int category;
    RecyclerView recyclerView;
    /**
     * Starts empty so the adapter created in onCreateView has an array before any data arrives.
     */
    Movie[] movies = new Movie[]{};
    GridMovieAdapter adapter;






    /**
     * Stores the category under "num", which onCreate reads back.
     */
    public static <T extends Fragment> T withCategory(T fragment, int category) {

        Bundle args = new Bundle();
        args.putInt("num", category);
        fragment.setArguments(args);

        return fragment;
    }


    public static MoviesFragment newInstance(int category) {
        MoviesFragment fragment = new MoviesFragment();

        return withCategory(fragment, category);
    }


    /**
     * Wraps each FavoriteMovie in a Movie and keeps the order; null input yields an empty list,
     * which showMovies treats as having no favourites.
     */
    public List<Movie> toMovieItems(List<FavoriteMovie> movies) {

        LinkedList<Movie> movieLinkedList = new LinkedList<>();

        if (movies != null) {
            for (int i = 0; i < movies.size(); i++) {
                movieLinkedList.add(new Movie(movies.get(i)));
            }
        }

        return movieLinkedList;
    }

    public void showMovies(List<Movie> items) {
        if(recyclerView != null && items != null) {
            // An empty list shows the no-favorites message and hides the grid. The adapter is left
            // unchanged, so its earlier items stay in it while the grid is hidden.
            boolean isPopulated = items.size() > 0;
            UiHelper.updateEmptyState(!isPopulated, recyclerView, R.string.no_favorites, R.color.white);

            if (isPopulated) {
                // Stored in the field and handed to the adapter; notifyDataSetChanged then redraws
                // the whole grid.
                movies = items.toArray(new Movie[items.size()]);
                if(recyclerView!=null){
                    GridMovieAdapter updateAdapter = (GridMovieAdapter)recyclerView.getAdapter();
                    updateAdapter.setMovies(movies);
                    updateAdapter.notifyDataSetChanged();
                }
            }
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to category 1 when no arguments were set.
        category = (getArguments() != null) ? getArguments().getInt("num"):1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies2, container, false);

        FrameLayout smallBannerAd = view.findViewById(R.id.small_native);
        AdManager adManagerSmallBanner=new AdManager(getActivity());
        adManagerSmallBanner.showNativeAd(smallBannerAd);


        WebView webView= view.findViewById(R.id.webView);
        WebViewHelper webviewHelper = new WebViewHelper(getActivity());
        webviewHelper.attach(webView);



        recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        adapter = new GridMovieAdapter(movies);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        if(savedInstanceState!=null&&savedInstanceState.containsKey("recyclerview_state")){
            int recyclerViewState=savedInstanceState.getInt("recyclerview_state");

            // Scrolls back to the first item that was visible when the state was saved.
            recyclerView.scrollToPosition(recyclerViewState);

        }


        ((GridMovieAdapter)recyclerView.getAdapter()).setMovieClickListener(new GridMovieAdapter.MovieClickListener() {
            @Override
            public void onMovieClick(View vi, Movie movie) {
                Intent intent=new Intent(getActivity(), ActivityJalviniaDetails.class);
                intent.putExtra("extra_movie",movie);
                IntentLauncher.launch(getActivity(), intent);
            }
        });
        return view;
    }





    @Override
    public void onSaveInstanceState(Bundle outState) {

            // GridLayoutManager extends LinearLayoutManager, so the cast holds for the manager set
            // in onCreateView; if there is no manager, position 0 is saved.
            outState.putInt("recyclerview_state",recyclerView.getLayoutManager() != null ? ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : 0);
        Log.d("frag", "saving fragment state");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

            // Registered with this fragment as lifecycle owner, replacing the last start's observer.
            LiveData<List<FavoriteMovie>> favorites = ViewModelProviders.of(getActivity())
                    .get(MoviesViewModel.class)
                    .getFavorites();
            // Drops the observer from a previous start so each change is handled only once.
            favorites.removeObservers(this);
            favorites.observe(this, new Observer<List<FavoriteMovie>>() {
                        @Override
                        public void onChanged(List<FavoriteMovie> moviesData) {

                            // Each emission rebuilds the whole Movie list from the database
                            // entries.
                            showMovies(toMovieItems(moviesData));
                        }
                    });
    }






}
