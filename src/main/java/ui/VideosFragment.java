/*
 * Shows the videos of one movie. onCreate reads the movie id from the arguments, onCreateView
 * inflates fragment_movies, fills its ad and web view slots and sets an empty VideoAdapter, and
 * onStart asks the activity-scoped VideosViewModel to load the videos and observes the answer. A
 * null or empty answer shows the no_videos message through UiHelper; a non-empty one replaces the
 * adapter's list.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinia.hdmovies.R;
import com.jalvinia.hdmovies.myclass.AdManager;
import com.jalvinia.hdmovies.myclass.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

import adapter.VideoAdapter;
import app.movies.ui.ReviewsFragment;
import app.movies.ui.UiHelper;
import model.Video;
import viewmodel.VideosViewModel;

/**
 * Lists the videos of the movie whose id is the "num" argument.
 */
public class VideosFragment extends Fragment {
    private static final String NUMBER = "num";
    String number;
    RecyclerView recyclerView;

    public static VideosFragment newInstance(String number) {
        // Built through ReviewsFragment.withArguments; onCreate finds the id only if that helper
        // stores it under the NUMBER key.
        return ReviewsFragment.withArguments(new VideosFragment(), number);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the id falls back to an empty string.
        number = getArguments() != null ? getArguments().getString(NUMBER) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movies, container, false);
        new AdManager(getActivity()).showNativeAd(v.findViewById(R.id.native_ads));
        new AdManager(getActivity()).showSmallBanner(v.findViewById(R.id.small_banner));
        new WebViewHelper(getActivity()).attach(v.findViewById(R.id.webView));
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty so the list has an adapter before the answer arrives; onStart's observer
        // later swaps in the data.
        recyclerView.setAdapter(new VideoAdapter(new ArrayList<Video>()));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Activity scope makes the model outlive this fragment's view; each start sends a new
        // request whose answer replaces the LiveData's value.
        LiveData<List<Video>> videos = ViewModelProviders.of(getActivity()).get(VideosViewModel.class).loadVideos(number);
        // onStart runs again on every restart; removing this fragment's earlier observers first
        // leaves exactly one, which the observer-count test checks.
        videos.removeObservers(this);
        videos.observe(this, new Observer<List<Video>>() {
                    @Override
                    public void onChanged(List<Video> list) {
                        // Null means the request failed and an empty list means no videos; both
                        // show the message.
                        boolean isLoaded = list != null && list.size() > 0;
                        UiHelper.updateEmptyState(!isLoaded, recyclerView, R.string.no_videos, R.color.white);
                        // On an empty answer the adapter keeps whatever list it had.
                        if (isLoaded) {
                            ((VideoAdapter) recyclerView.getAdapter()).updateVideos(list);
                        }
                    }
                });
    }
}
