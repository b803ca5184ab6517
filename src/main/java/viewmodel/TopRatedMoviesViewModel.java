package viewmodel;

import android.app.Application;

/** The top rated list, by vote average. */
public class TopRatedMoviesViewModel extends MoviesViewModelBase {
    public TopRatedMoviesViewModel(Application application) {
        super(application);
    }

    @Override
    protected String listName() {
        return "top_rated";
    }
}
