/*
 * The popular list; MoviesViewModelBase does the paging and listName supplies its endpoint.
 */
package viewmodel;

import android.app.Application;

/** The popular list. */
public class PopularMoviesViewModel extends MoviesViewModelBase {
    public PopularMoviesViewModel(Application application) {
        super(application);
    }

    @Override
    protected String listName() {
        return "popular";
    }
}
