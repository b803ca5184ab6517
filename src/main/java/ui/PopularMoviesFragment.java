/*
 * Grid of the popular list: newInstance passes the page to MoviesGridFragment.withArguments, and
 * getViewModel takes the activity-scoped PopularMoviesViewModel, so all such fragments in one
 * activity share one paged list.
 */
package ui;

import androidx.lifecycle.ViewModelProviders;

import app.movies.ui.MoviesGridFragment;
import viewmodel.MoviesViewModelBase;
import viewmodel.PopularMoviesViewModel;

/**
 * The grid of the popular list.
 */
public class PopularMoviesFragment extends MoviesGridFragment {

    public static PopularMoviesFragment newInstance(int page) {
        return withArguments(new PopularMoviesFragment(), page);
    }

    @Override
    protected MoviesViewModelBase getViewModel() {
        return ViewModelProviders.of(getActivity()).get(PopularMoviesViewModel.class);
    }
}
