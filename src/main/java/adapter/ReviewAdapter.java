/*
 * Shows Review items in item_review rows. ViewHolder finds the author and content views once, and
 * onBindViewHolder fills them from the review at the position. updateReviews swaps in a whole new
 * list and calls notifyDataSetChanged so RecyclerView rebinds every row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvinia.hdmovies.R;

import java.util.List;

import model.Review;

/**
 * Reviews, each its author over its text.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
    private List<Review> reviews;

    public ReviewAdapter(List<Review> reviews) {
        this.reviews = reviews;
    }

    /**
     * Keeps the passed list itself, not a copy; the fragment starts with an empty list and swaps
     * in each answer here.
     */
    public void updateReviews(List<Review> reviews) {
        this.reviews = reviews;
        // Without this RecyclerView keeps the old rows and count until something else triggers a
        // layout.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.author.setText(reviews.get(position).getAuthor());
        holder.content.setText(reviews.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView author;
        final TextView content;

        ViewHolder(View item) {
            super(item);
            author = item.findViewById(R.id.author);
            content = item.findViewById(R.id.content);
        }
    }
}
