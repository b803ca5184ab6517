package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * A view model that reads TMDB's web API through its own request queue; answers arrive on the main
 * thread.
 */
abstract class ApiViewModel extends AndroidViewModel {
    private final RequestQueue queue;

    ApiViewModel(Application application) {
        super(application);
        queue = Volley.newRequestQueue(application);
    }

    @Override
    protected void onCleared() {
        queue.stop();
    }

    /** GETs url and hands its body to onAnswer, or null when the request fails. */
    void get(String url, final Response.Listener<String> onAnswer) {
        queue.add(new StringRequest(url, onAnswer, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onAnswer.onResponse(null);
            }
        }));
    }
}
