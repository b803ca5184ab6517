/*
 * Shows one movie's details. onCreate takes the movie id from the arguments or the saved state,
 * onStart observes that movie's details in an activity-scoped DetailsViewModel, and every emitted
 * value goes to showDetails. showDetails looks up the views and stores them in fields, then fills
 * the rating text, stars, images, synopsis and tagline, and builds label/value rows through
 * addDetailRow. The show and add helpers read those fields, so they only work after showDetails
 * has assigned them. The scroll offset and id are saved in onSaveInstanceState and restored when
 * the fragment is recreated.
 */
package app.movies.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.OneShotPreDrawListener;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jalvinia.hdmovies.R;
import com.jalvinia.hdmovies.myclass.AdManager;
import com.jalvinia.hdmovies.myclass.WebViewHelper;
import com.squareup.picasso.Picasso;

import model.Movie;
import model.MovieDetails;
import viewmodel.DetailsViewModel;

public class MovieDetailsFragment extends Fragment {

    /**
     * Movie id, read from the "num" argument and saved again under "num" so it can be recovered.
     */
    String movieId;
    ScrollView scrollView;
    private TextView ratingView;
    private TextView votesView;
    private TextView taglineView;
    private TextView synopsisView;
    private ImageView posterView;
    private ImageView backdropView;
    private LinearLayout detailsLayout;

    /**
     * Builds one horizontal row from a bold label (taken from the string resource) and a plain
     * value, with weights 0.65 and 0.35 and white text for both, then appends it to parentView;
     * every call adds a new row, so callers clear the parent first.
     */
    private void addDetailRow(LinearLayout parentView, int textId, String value) {
        TextView label = UiHelper.createTextCell(getActivity(), getResources().getString(textId), true, 0.65f);
        TextView textValue = UiHelper.createTextCell(getActivity(), value, false, 0.35f);
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layout.setLayoutParams(params);

        textValue.setGravity(Gravity.FILL_HORIZONTAL);
        label.setGravity(Gravity.FILL_HORIZONTAL);
        label.setTextColor(getActivity().getResources().getColor(R.color.white));
        textValue.setTextColor(getActivity().getResources().getColor(R.color.white));

        layout.addView(label);
        layout.addView(textValue);
        parentView.addView(layout);

    }

    /**
     * Stores the id under "num", the key onCreate reads; being generic, it returns the same
     * fragment type it was given.
     */
    public static <T extends Fragment> T withArguments(T fragment, String movieId) {
        Bundle args = new Bundle();
        args.putString("num", movieId);
        fragment.setArguments(args);
        return fragment;
    }

    public static MovieDetailsFragment newInstance(String movieId) {
        return withArguments(new MovieDetailsFragment(), movieId);
    }



    /**
     * Hides both images and then shows at most one. In landscape it shows the poster, sized to the
     * scroll view's height, and narrows the scroll view to the rest of the screen width. In
     * portrait it shows the backdrop across the full width, but only if a backdrop URL exists.
     */
    private void loadImages(final String backdropUrl, final String posterUrl) {
        DisplayMetrics d = UiHelper.getDisplayMetrics(getActivity());

        backdropView.setVisibility(View.GONE);
        posterView.setVisibility(View.GONE);

        if(!UiHelper.isPortrait(getActivity())){
            // Reads the laid-out height; before layout this is 0, so the images wait for it.
            int height = scrollView.getHeight();
            if (height == 0) {
                // Calls this method once more just before the next draw, when the scroll view has
                // a height; the listener removes itself after running.
                OneShotPreDrawListener.add(scrollView, new Runnable() {
                    public void run() {
                        loadImages(backdropUrl, posterUrl);
                    }
                });
                return;
            }
            // Width follows the poster ratio: a 900-pixel height gives 900 × posterAspectRatio,
            // truncated to an int.
            int posterWidth = Double.valueOf(height*Movie.posterAspectRatio).intValue();

            posterView.getLayoutParams().height = height;
            posterView.getLayoutParams().width = posterWidth;

            Picasso.get().load(posterUrl).into(posterView);
            posterView.setVisibility(View.VISIBLE);

            // The scroll view takes the width left over beside the poster.
            scrollView.getLayoutParams().width = d.widthPixels - posterWidth;

        }else if(backdropUrl != null) {
            // Height is the screen width divided by the backdrop ratio, floored; for example, 1080
            // px wide with a ratio of 1.5 gives 720.
            backdropView.getLayoutParams().height = UiHelper.divideFloor(d.widthPixels, Movie.backdropAspectRatio);

            Picasso.get().load(backdropUrl).into(backdropView);
            backdropView.setVisibility(View.VISIBLE);
        }
    }




    /**
     * The row is added only when both amounts are at least 1, which also keeps formatChange from
     * dividing by a zero budget. For example, budget 50,000,000 and revenue 150,000,000 give "$50M
     * / $150M / +200 %".
     */
    private void addMoneyRow(Integer budget, Integer revenue) {
        if(budget != null && budget >= 1 && revenue != null && revenue >= 1) {
            String budgetFormatted = UiHelper.formatMoneyShort(budget);
            String revenueFormatted = UiHelper.formatMoneyShort(revenue);
            String change = UiHelper.formatChange(revenue, budget);
            String amounts = budgetFormatted + " / " + revenueFormatted + change;

            addDetailRow(detailsLayout, R.string.money, amounts);
        }
    }

    private void addCountryRow(String countryVisual) {
        if(countryVisual != null) {
            addDetailRow(detailsLayout, R.string.production_country, countryVisual);
        }
    }

    private void addGenresRow(String genresVisual)
    {
        // Null or empty genres add no row.
        if(genresVisual != null && genresVisual.length() > 0 ) {
            addDetailRow(detailsLayout, R.string.genres, genresVisual);
        }
    }



    /**
     * Sets star_1 to star_10, each found by resource name. Star i+1 is empty when the score is
     * below i+0.25, half when it is below i+0.75, and full otherwise. For example, 6.4 gives six
     * full stars, a half seventh star (6.25 ≤ 6.4 < 6.75) and three empty ones.
     */
    private void showStars(View v, Double score) {
        String packageName = getActivity().getPackageName();
        int drawableId;
        for (int i=0; i<10; i++) {
            ImageView star = v.findViewById(getResources().getIdentifier("star_"+(i+1), "id", packageName));
            drawableId = R.drawable.ic_star_full;
            if (score < (i+0.25)) {
                drawableId = R.drawable.ic_star_empty;
            } else if (score >= (i+0.25) && score < (i+0.75)) {
                drawableId = R.drawable.ic_star_half;
            }

            star.setImageResource(drawableId);
        }
    }

    private void showRating(Double rating, int votes) {
        ratingView.setText(rating.toString());
        // Shows the vote count in parentheses, for example "(1234)".
        votesView.setText("(" + votes + ")");
    }

    private void addReleaseDateRow(String releaseDate) {
        // This row is added without any check on its value.
        addDetailRow(detailsLayout, R.string.release_date, releaseDate);
    }


    private void addRuntimeRow(Integer runtime) {
        if(runtime != null && runtime > 0) {
            addDetailRow(detailsLayout, R.string.runtime, runtime + " min");
        }
    }

    private void addStatusRow(boolean isReleased, String status) {
        // The status row appears only for movies that are not yet released.
        if(!isReleased) {
            addDetailRow(detailsLayout, R.string.status, status);
        }
    }

    private void showSynopsis(String synopsis) {
        synopsisView.setText(synopsis);
    }


    private void showTagline(String tagline) {
        // A null or empty tagline hides the view instead of showing blank text.
        if(tagline != null && tagline.length() > 0) {
            taglineView.setText(tagline);
        }else{
            taglineView.setVisibility(View.GONE);
        }
    }


    private void addOriginalTitleRow(String originalTitle) {
        if(originalTitle != null) {
            addDetailRow(detailsLayout, R.string.original_title, originalTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take priority. With no arguments at all the id is "" and the saved state is
        // never read, so the fallback below applies only when arguments exist but hold no "num"
        // string.
        movieId= (getArguments() != null) ? getArguments().getString("num"):"";
        if(movieId== null && savedInstanceState!= null &&savedInstanceState.containsKey("num")){
            movieId=savedInstanceState.getString("num");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the details layout, hands its ad frames to AdManager and its WebView to
        // WebViewHelper, then restores any saved scroll offset.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        FrameLayout bigNativeAd = view.findViewById(R.id.small_native);
        AdManager adManagerNative=new AdManager(getActivity());
        adManagerNative.showNativeAd(bigNativeAd);

        FrameLayout smallBannerAd = view.findViewById(R.id.small_banner);
        AdManager adManagerSmallBanner=new AdManager(getActivity());
        adManagerSmallBanner.showSmallBanner(smallBannerAd);

        WebView webView= view.findViewById(R.id.webView);
        WebViewHelper webviewHelper = new WebViewHelper(getActivity());
        webviewHelper.attach(webView);



        scrollView = view.findViewById(R.id.scrollView);

        if(scrollView != null) {
            if (savedInstanceState != null && savedInstanceState.containsKey("scroll_offset")) {
                final int scrollOffset[] = savedInstanceState.getIntArray("scroll_offset");
                // Both an x and a y value are needed to restore the offset.
                if (scrollOffset != null && scrollOffset.length > 1) {
                    // Posted so the scroll runs after the current pass; scrolling while the
                    // content has no size yet would be clamped.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(scrollOffset[0], scrollOffset[1]);
                        }
                    });
                }
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if(scrollView != null) {
            // Index 0 holds x and index 1 holds y, matching the restore in onCreateView.
            int offset[] = new int[2];

            offset[0] = scrollView.getScrollX();
            offset[1] = scrollView.getScrollY();

            state.putIntArray("scroll_offset", offset);
        }
        state.putString("num", movieId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observe the details of this movie, once, for as long as this fragment lives.
        LiveData<MovieDetails> details = ViewModelProviders.of(getActivity())
                .get(DetailsViewModel.class)
                .getDetails(movieId);
        // onStart can run many times, and the LiveData belongs to an activity-scoped ViewModel
        // that outlives each start; without this call every restart would add another observer and
        // repeat the updates.
        details.removeObservers(this);
        details.observe(this, new Observer<MovieDetails>() {
                    @Override
                    public void onChanged(MovieDetails detailsData) {
                        showDetails(detailsData);}
                });
    }



    /**
     * Looks the views up from the activity's about_fragment container rather than from the
     * fragment's own view. It does nothing if that container or the data is missing.
     */
    public void showDetails(MovieDetails movieDetails){
        if(getActivity()!=null) {
            View rootView = getActivity().findViewById(R.id.about_fragment);

            if (rootView != null && movieDetails != null) {
                ratingView = rootView.findViewById(R.id.tv_rating);
                votesView = rootView.findViewById(R.id.tv_votes);
                taglineView = rootView.findViewById(R.id.tv_tagLine);
                detailsLayout = rootView.findViewById(R.id.lv_details);
                synopsisView = rootView.findViewById(R.id.tv_synopsis);
                backdropView = rootView.findViewById(R.id.iv_backdrop);
                posterView = rootView.findViewById(R.id.iv_poster);

                // Removes rows from earlier updates, so each update rebuilds the list instead of
                // appending duplicates.
                detailsLayout.removeAllViews();

                showRating(movieDetails.getRating(), movieDetails.getVoteCount());
                showStars(rootView, movieDetails.getRating());

                loadImages(movieDetails.getBackdropUrl(), movieDetails.getPosterUrl());
                showSynopsis(movieDetails.getOverview());
                showTagline(movieDetails.getTagline());

                // Rows appear in the order of these calls.
                addOriginalTitleRow(movieDetails.getOriginalTitle());
                addReleaseDateRow(movieDetails.getReleaseDate());
                addRuntimeRow(movieDetails.getRuntime());
                addCountryRow(movieDetails.getCountries());
                addGenresRow(movieDetails.getGenres());
                addMoneyRow(movieDetails.getBudget(), movieDetails.getRevenue());
                addStatusRow(movieDetails.isReleased(), movieDetails.getStatus());

            }
        }
    }

}
