package viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Response;
import com.jalvinia.hdmovies.myclass.AppConfig;

import java.util.List;

import model.Video;
import parser.MovieParser;

public class VideosViewModel extends ApiViewModel {
    private final MutableLiveData<List<Video>> videos = new MutableLiveData<>();

    public VideosViewModel(Application application) {
        super(application);
    }

    /** Requests the videos of the movie with this TMDB id; the LiveData gets null when the request fails. */
    public LiveData<List<Video>> loadVideos(String id) {
        get(AppConfig.movieUrl(id + "/videos"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                videos.setValue(response == null ? null : MovieParser.parseVideos(response));
            }
        });
        return videos;
    }
}
