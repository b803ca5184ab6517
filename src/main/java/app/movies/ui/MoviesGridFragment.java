/*
 * Shows a three-column grid of movies taken from an activity-scoped view model. onStart observes
 * the view model's LiveData and copies each non-empty list into the movies array and the adapter.
 * Scrolling within six items of the end, or tapping the empty state, asks the view model for the
 * next page, and that result arrives through the same observer. The first visible position is
 * saved on state save and scrolled to when the view is rebuilt.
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

import java.util.List;

import model.Movie;

import adapter.GridMovieAdapter;

import viewmodel.TopRatedMoviesViewModel;
import viewmodel.MoviesViewModelBase;

public class MoviesGridFragment extends Fragment {

    /*
     ************************** Fragment Arguments ****************************
     */
    private static final String PAGE = "num";
    /**
     * Read from the arguments in onCreate, defaulting to 1 when the fragment was created without
     * arguments.
     */
    int page;
    /**
     * Starts empty so that the adapter built in onCreateView has data before the first LiveData
     * update. Each non-empty update replaces it with a new array.
     */
    Movie[] movies = {};


    RecyclerView recyclerView;
    GridMovieAdapter adapter;

    /**
     * Generic, so the same helper can put a page argument on any Fragment subclass and return it
     * with its own type. The new Bundle replaces any arguments already set.
     */
    public static  <T extends Fragment> T withArguments(T fragment, int page) {
        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }


    public static MoviesGridFragment newInstance(int page) {
        return withArguments( new MoviesGridFragment(), page);
    }

    
    /*
    ********************** Activity Method **************************
     */


    protected MoviesViewModelBase getViewModel() {
        // Scoped to the activity, so fragments of this class in that activity share one view model
        // and one list. Subclasses can override this method to supply another MoviesViewModelBase.
        return ViewModelProviders.of(getActivity()).get(TopRatedMoviesViewModel.class);
    }

    /**
     * Only asks for the next page. The grid changes later, when the view model publishes to the
     * LiveData observed in onStart.
     */
    public void loadMore(){
        MoviesViewModelBase viewModel = getViewModel();
        viewModel.loadNextPage();
    }

    /*
     ************************** Android Lifecycle Hooks ****************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments() != null? getArguments().getInt(PAGE) : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movies2, container, false);
        FrameLayout mSmallNativeAdsFrame = v.findViewById(R.id.small_native);
        new AdManager(getActivity()).showSmallNativeAd(mSmallNativeAdsFrame);
        WebView webView = v.findViewById(R.id.webView);
        new WebViewHelper(getActivity()).attach(webView);
        recyclerView =  v.findViewById(R.id.recyclerView);
        // GridLayoutManager extends LinearLayoutManager, which is what lets the scroll listener
        // and onSaveInstanceState cast it.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        adapter = new GridMovieAdapter(movies);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Restores the position written by onSaveInstanceState. The adapter may still be empty
        // here, because data only arrives once onStart observes the view model.
        if (savedInstanceState != null && savedInstanceState.containsKey("recyclerview_state")) {
            int recyclerViewState = savedInstanceState.getInt("recyclerview_state");
            recyclerView.scrollToPosition(recyclerViewState);
        }

        ((GridMovieAdapter)recyclerView.getAdapter()).setMovieClickListener(new GridMovieAdapter.MovieClickListener() {
            @Override
            public void onMovieClick(View movieCard, Movie movie) {
                Intent intent = new Intent(getActivity(), ActivityJalviniaDetails.class);
                intent.putExtra("extra_movie", movie);
                IntentLauncher.launch(getActivity(), intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 30 items and item 24 as the last visible one, 30 <= 24 + 6 holds
                // and loadMore runs. The check repeats on every scroll event, so several loadMore
                // calls can follow one another while the end stays in view.
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the end of the list is near
                if ( MoviesGridFragment.this.recyclerView != null
                     && MoviesGridFragment.this.recyclerView.getAdapter() != null
                     && MoviesGridFragment.this.recyclerView.getAdapter().getItemCount() <= ((LinearLayoutManager)MoviesGridFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 6){
                    loadMore();
                }

            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Save retained state(scroll position)
        int recyclerViewState = recyclerView.getLayoutManager() != null ?
            ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : 0;
        // Uses the same key that onCreateView reads back.
        bundle.putInt("recyclerview_state", recyclerViewState);
        Log.d("frag", "saving fragment state");
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observed with this fragment as owner; each onStart replaces the observer of the last one.
        LiveData<List<Movie>> movies = getViewModel().getMovies();
        movies.removeObservers(this);
        movies.observe(this, new Observer<List<Movie>>() {
            @Override
            public void onChanged(List<Movie> list) {
                if (MoviesGridFragment.this.recyclerView != null && list != null) {
                    boolean isLoaded;
                    // list is already known to be non-null here, so isLoaded only tests for at
                    // least one element.
                    isLoaded = list != null && list.size() > 0;
                    UiHelper.updateEmptyState(!isLoaded, recyclerView, R.string.no_movies, R.color.white);
                    if (isLoaded) {
                        // The list is copied into a fresh array and given to the adapter, then a
                        // full refresh redraws every card.
                        MoviesGridFragment.this.movies = list.toArray(new Movie[list.size()]);
                        if (recyclerView != null) {
                            ((GridMovieAdapter)recyclerView.getAdapter()).setMovies(MoviesGridFragment.this.movies);
                            ((GridMovieAdapter)recyclerView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
                // An empty list gets a retry path; a null list matches neither this branch nor the
                // one above and changes nothing.
                if (MoviesGridFragment.this.recyclerView != null && list != null && list.size() < 1){
                    // The empty state view is looked up among the RecyclerView's siblings. Tapping
                    // it calls loadMore, so an empty result can be retried by hand.
                    View emptyView = ((ViewGroup) MoviesGridFragment.this.recyclerView.getParent()).findViewById(R.id.empty_state);
                    if (emptyView != null){
                        emptyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMore();
                            }
                        });
                    }
                }
            }
        });

    }

}
