/*
 * Holds the favourites list for observers, with its own FavoriteDatabase that onCleared closes.
 * getFavorites rereads the whole table on the calling thread and sets it with setValue, which must
 * run on the main thread, so each call pushes the current list to every observer.
 */
package app.movies.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.movies.db.FavoriteDatabase;
import app.movies.db.FavoriteMovie;

public class MoviesViewModel extends AndroidViewModel {
    private final MutableLiveData<List<FavoriteMovie>> favorites = new MutableLiveData<>();
    private final FavoriteDatabase database;

    public MoviesViewModel(Application application) {
        super(application);
        database = new FavoriteDatabase(application);
    }

    @Override
    protected void onCleared() {
        database.close();
    }

    /** Reads the favourites table again, so each call gives the favourites as they stand. */
    public LiveData<List<FavoriteMovie>> getFavorites() {
        favorites.setValue(database.getAll());
        return favorites;
    }
}
