/*
 * Lists the reviews for one identifier, passed as a string argument, under two ad slots and a web
 * view. onCreate recovers the identifier from the arguments or the saved state, and onCreateView
 * builds a vertical list around a ReviewAdapter. onStart asks the activity-scoped ReviewsViewModel
 * for that identifier's LiveData and observes it. Each non-empty update replaces the reviews field
 * and pushes the list into the adapter, while an empty or null one shows the no-reviews state.
 */
package app.movies.ui;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinia.hdmovies.R;
import com.jalvinia.hdmovies.myclass.AdManager;
import com.jalvinia.hdmovies.myclass.WebViewHelper;

import java.util.LinkedList;
import java.util.List;

import model.Review;

import adapter.ReviewAdapter;

import viewmodel.ReviewsViewModel;

/**
 * Shows the reviews loaded for the "num" argument.
 */
public class ReviewsFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Starts empty so onCreateView can build the adapter before any data exists. Afterwards it
     * refers to the last list delivered by the view model.
     */
    List<Review> reviews =new LinkedList<>();


    /*
     ************************** Fragments Arguments ****************************
     */
    private static final String NUMBER = "num";
    /**
     * Null when the arguments hold no string under NUMBER, and empty when there are no arguments
     * at all.
     */
    String number;


    /*
     ************************** Boilerplate Code ****************************
     */
    public static  <T extends Fragment> T withArguments(T fragment, String number) {
        // Same pattern as the grid fragment's helper, with a string argument instead of an int.
        Bundle args = new Bundle();
        args.putString(NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    public static ReviewsFragment newInstance(String number) {
        return withArguments( new ReviewsFragment(), number);
    }


    /*
     ************************** ViewModel Observers ****************************
     */
    public Observer<List<Review>> reviewsObserver(){
        // A new observer is created on each call; onStart requests one per start, after removing
        // the previous one.
        return new Observer<List<Review>>() {
            @Override
            public void onChanged(List<Review> list) {
                boolean isLoaded;
                isLoaded = list != null && list.size() > 0;
                UiHelper.updateEmptyState(!isLoaded, recyclerView, R.string.no_reviews, R.color.white);
                if (isLoaded) {
                    // Updates that arrive before the list view and adapter exist are dropped and
                    // leave reviews unchanged. The next onStart observes again, and LiveData hands
                    // the new observer its current value.
                    if (recyclerView != null && recyclerView.getAdapter()!=null) {
                        reviews = list;
                        ((ReviewAdapter)recyclerView.getAdapter()).updateReviews(list);
                    }
                }
            }
        };
    }



    /*
     ************************** Android Lifecycle Hooks ****************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        number = getArguments() != null? getArguments().getString(NUMBER) : "";
        // The saved value is used only when the arguments gave null, for example arguments that
        // lack the key. The empty string used when there are no arguments is kept as is.
        if (number == null && savedInstanceState != null && savedInstanceState.containsKey(NUMBER)){
            number = savedInstanceState.getString(NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movies, container, false);
        FrameLayout mNativeAdsFrame = v.findViewById(R.id.native_ads);
        new AdManager(getActivity()).showNativeAd(mNativeAdsFrame);
        FrameLayout mSmallBanner = v.findViewById(R.id.small_banner);
        new AdManager(getActivity()).showSmallBanner(mSmallBanner);
        WebView webView = v.findViewById(R.id.webView);
        new WebViewHelper(getActivity()).attach(webView);
        recyclerView =  v.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView.Adapter adapter = new ReviewAdapter(reviews);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Restore state
        if (savedInstanceState != null && savedInstanceState.containsKey("recyclerview_state")) {
            // This key is only present if a layout manager existed at save time.
            int recyclerViewState = savedInstanceState.getInt("recyclerview_state");
            recyclerView.scrollToPosition(recyclerViewState);
            Log.d("frag", "restored fragment state " + recyclerViewState);
        }

        return v;
    }
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Store current recyclerview state(scroll position)
        int recyclerViewState = 0;
        if (recyclerView.getLayoutManager() != null) {
            // Saves the first fully visible item, whereas the grid fragment saves the first partly
            // visible one.
            recyclerViewState = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            bundle.putInt("recyclerview_state", recyclerViewState);
        }
        // Written even without a layout manager, so onCreate can recover the identifier after
        // recreation.
        bundle.putString(NUMBER, number);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ViewModel is scoped to the activity, so fragments in the same activity share it. The
        // observer follows this fragment's lifecycle and replaces the last start's.
        ReviewsViewModel myViewModel = ViewModelProviders.of(getActivity()).get(ReviewsViewModel.class);
        // number may be null or empty here; loadReviews receives it unchanged.
        LiveData<List<Review>> reviews = myViewModel.loadReviews(number);
        reviews.removeObservers(this);
        reviews.observe(this, reviewsObserver());
    }

}
