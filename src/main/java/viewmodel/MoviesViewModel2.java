package viewmodel;

import android.app.Application;

/** The top rated list, by vote average. */
public class MoviesViewModel2 extends MoviesViewModelBase {
    public MoviesViewModel2(Application application) {
        super(application);
    }

    @Override
    protected String listName() {
        return "top_rated";
    }
}
