/*
 * Binds Movie objects to item_movie cards. onCreateViewHolder inflates a card and ViewHolder looks
 * up its poster and title views once. onBindViewHolder sets the title, has Picasso load the poster
 * URL into the image, and installs a click handler that passes the tapped card and its movie to
 * the listener, if one is set.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvinia.hdmovies.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import model.Movie;

/**
 * Movie cards, a poster over a title, for the home rows and the movie grids.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {

    public interface OnMovieClickListener {
        void onMovieClick(View movieCard, Movie movie);
    }

    /**
     * Package-private so GridMovieAdapter, in the same package, can replace the list; getItemCount
     * and onBindViewHolder always read whichever list is current.
     */
    List<Movie> movies;
    /**
     * Null until setOnMovieClickListener is called; clicks before that do nothing.
     */
    private OnMovieClickListener listener;

    public MovieAdapter(List<Movie> movies) {
        this.movies = movies;
    }

    public void setOnMovieClickListener(OnMovieClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Movie movie = movies.get(position);
        holder.title.setText(movie.getTitle());
        // Loads asynchronously into the recycled ImageView; Picasso cancels an earlier request
        // still pending for the same view, so a fast scroll does not show a stale poster.
        Picasso.get().load(movie.getPosterUrl()).into(holder.poster);
        // A new listener on each bind captures this position's movie, so a recycled card reports
        // the movie it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, not bind time, so a listener set after binding still gets
                // clicks.
                if (listener != null) {
                    listener.onMovieClick(v, movie);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        ViewHolder(View card) {
            super(card);
            poster = card.findViewById(R.id.poster);
            title = card.findViewById(R.id.title);
        }
    }
}
