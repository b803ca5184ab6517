/*
 * Shows the details screen for one movie. onCreate reads the Movie from the intent, attaches the
 * WebView helper and asks DetailsViewModel to load details for the movie id; the observed result
 * either colours the favourite toggle or shows the empty state. A three-tab TabLayout and a
 * ViewPager fed by DetailsPagerAdapter show the about, videos and reviews fragments, all built
 * from the same id. Selecting a tab moves the pager, and selecting a page selects its tab, so the
 * two stay in step. The selected tab is saved under "active_tab" and restored on recreation.
 */
package com.jalvinia.hdmovies;

import model.Movie;
import model.MovieDetails;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import adapter.TabsPagerAdapter;
import app.movies.ui.MovieDetailsFragment;
import app.movies.ui.ReviewsFragment;
import app.movies.ui.UiHelper;
import ui.VideosFragment;
import viewmodel.DetailsViewModel;

import com.jalvinia.hdmovies.myclass.AppConfig;
import com.jalvinia.hdmovies.myclass.IntentLauncher;
import com.jalvinia.hdmovies.myclass.WebViewHelper;
import com.google.android.material.tabs.TabLayout;

public class ActivityJalviniaDetails extends AppCompatActivity {

    String title;

    private ViewPager pager;
    TabLayout tabs;

    /**
     * Its visibility is changed by page selection, by the empty state and by bindFavoriteClick;
     * only the observer in loadFavoriteState sets its colour.
     */
    ImageView favButton;
    String movieId;

    /**
     * Holds state_text and retry_button. setEmptyStateVisible uses it without a null check, so
     * activity_details is expected to contain empty_state.
     */
    private View emptyState;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onCreate reads, so after rotation the tab shown before is
        // selected again.
        outState.putInt("active_tab", tabs.getSelectedTabPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent must carry a Movie under "extra_movie"; without it getTitle throws. Title and
        // movieId are set here because setupToolbar and setupViewPager read them later.
        Movie movie = (Movie) getIntent().getSerializableExtra("extra_movie");
        title = movie.getTitle();
        movieId = movie.getId();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);
        WebView webView=findViewById(R.id.webView);
        WebViewHelper webViewHelper=new WebViewHelper(this);
        webViewHelper.attach(webView);
        favButton = findViewById(R.id.favToggle);
        emptyState=findViewById(R.id.empty_state);
        // Runs after favButton and emptyState are looked up, because the observer, the retry
        // button and the click binding all use those views.
        loadFavoriteState(movie.getId());
        // Defaults to tab 0 (about). For example, a rotation while on reviews saves 2, and the new
        // instance selects tab 2.
        int activeTab = 0;
        if (savedInstanceState !=null && savedInstanceState.containsKey("active_tab")) {
            activeTab = savedInstanceState.getInt("active_tab");
        }
        pager = findViewById(R.id.pager);
        tabs = findViewById(R.id.tabs);

        // setupTabs selects the restored tab before it registers its listener, so that first
        // selection neither calls onNavigation nor moves the pager.
        setupToolbar();
        setupTabs(activeTab);
        setupViewPager();
    }

    /**
     * Does nothing when favToggle is missing. Exceptions from toggleFavorite are printed and
     * swallowed, so a failing toggle leaves the screen running. No colour is set here.
     */
    private void bindFavoriteClick(DetailsViewModel viewModel) {
        if (favButton != null ) {
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        viewModel.toggleFavorite();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }});
            favButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The movieId parameter shadows the field. Both hold the intent movie's id when
     * loadFavoriteState calls this method.
     */
    private void setupRetryButton(DetailsViewModel viewModel,String movieId) {
        if (emptyState !=null) {
            Button retryButton = emptyState.findViewById(R.id.retry_button);
            if (retryButton != null) {
                retryButton.setText(getString(R.string.try_again));
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry calls load again with the same id; the value it returns is not
                        // observed here.
                        viewModel.load(movieId);
                    }
                });
            }
        }
    }

    private void setupViewPager()
    {
        // The adapter keeps movieId, so every page's fragment is created for this movie.
        pager.setAdapter(new DetailsPagerAdapter(movieId, getSupportFragmentManager()));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects a different tab, which also fires onTabSelected in setupTabs.
                // That calls onNavigation and calls setCurrentItem with the page already shown.
                tabs.getTabAt(position).select();
                if (favButton != null) {
                    // Position 2 is reviews, where the favourite toggle is hidden. Pages 0 and 1
                    // show it.
                    favButton.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    private void setupTabs(int activeTab) {
        // The tab order must match DetailsPagerAdapter.getItem: 0 about, 1 videos, 2 reviews.
        tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_info2).setText(R.string.tab_about));
        tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_film1).setText(R.string.tab_videos));
        tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_comment1).setText(R.string.tab_reviews));

        tabs.getTabAt(activeTab).select();

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabReselected(TabLayout.Tab tab) { }
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // Runs on every tab change, whether from a tap or from a swipe through
                // onPageSelected.
                IntentLauncher.onNavigation(ActivityJalviniaDetails.this);
                pager.setCurrentItem(tab.getPosition());
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) { }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // When toolbars are disabled, no action bar is set, so there is no up arrow and
        // onSupportNavigateUp is never reached.
        if (UiHelper.isToolbarEnabled(this)) {
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the details for movieId and binds the favourite colour, the empty state and the retry
     * button to the result, which is observed for the lifetime of this activity.
     */
    private void loadFavoriteState(String movieId) {
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // survives configuration changes.
        DetailsViewModel viewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);

        // Because this activity is the lifecycle owner, updates arrive only while it is started,
        // and the observer is removed on destroy.
        viewModel.load(movieId).observe(this, new Observer<MovieDetails>() {
            @Override
            public void onChanged(MovieDetails movie) {
                // A null result counts as no data. The empty state is shown, the content and the
                // toggle are hidden, and the toggle colour stays as it was.
                boolean hasData = movie != null;
                setEmptyStateVisible(!hasData);

                if (!hasData) {
                    return;
                }

                // Purple marks a favourite and white a non-favourite.
                favButton.setColorFilter(
                        getResources().getColor(movie.isFavorite() ? R.color.purple : R.color.white));
            }
        });
        // The retry button and the favourite click share the view model obtained above.
        setupRetryButton(viewModel,movieId);
        bindFavoriteClick(viewModel);

    }

    /**
     * Swaps between the empty state and details_content, and hides the favourite toggle while the
     * empty state is up. The message is chosen from UiHelper.isOffline on each call. The retry
     * button is made visible in both cases, but it only appears while its empty_state parent is
     * visible.
     */
    public void setEmptyStateVisible(boolean visible) {
        TextView stateText = emptyState.findViewById(R.id.state_text);
        View contentView = findViewById(R.id.details_content);
        Button retryButton = emptyState.findViewById(R.id.retry_button);

        if (stateText != null) {
            stateText.setText(getString(UiHelper.isOffline(this)
                    ? R.string.no_offline_content
                    : R.string.no_content));
        }

        emptyState.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
        }
        if (favButton != null ) {
            favButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        if (contentView != null) {
            contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back, including the onNavigation call when adsType is 1.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base back handling runs first; onNavigation is called afterwards, and only when
        // adsType is 1.
        if (AppConfig.adsType==1)
        {
            IntentLauncher.onNavigation(this);
        }
    }

    /**
     * The count of 3 passed to TabsPagerAdapter matches the three tabs. getItem maps 0 and 1
     * explicitly and sends every other position, in practice 2, to reviews.
     */
    public static class DetailsPagerAdapter extends TabsPagerAdapter {

        final String movieId;

        DetailsPagerAdapter(String movieId, FragmentManager fm) {
            super(3, fm);
            this.movieId = movieId;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MovieDetailsFragment.newInstance(movieId);
                case 1:
                    return VideosFragment.newInstance(movieId);

            }
            return ReviewsFragment.newInstance(movieId);
        }
    }



}
