package adapter;

import java.util.Arrays;

import model.Movie;

/**
 * A MovieAdapter over an array, which the grids replace as pages arrive.
 */
public class GridMovieAdapter extends MovieAdapter {

    public interface MovieClickListener extends OnMovieClickListener {
    }

    public GridMovieAdapter(Movie[] movies) {
        super(Arrays.asList(movies));
    }

    public void setMovies(Movie[] movies) {
        this.movies = Arrays.asList(movies);
    }

    public void setMovieClickListener(MovieClickListener listener) {
        setOnMovieClickListener(listener);
    }
}
