/*
 * Static helpers for the movie fragments. They build text views for detail rows and empty states,
 * format money amounts and percentage changes, and read the screen metrics, orientation,
 * connectivity and a resource flag. None of them keep state: each call creates new views or new
 * formatters.
 */
package app.movies.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvinia.hdmovies.R;

import java.text.DecimalFormat;

public class UiHelper {


    /**
     * Creates a centred text view that fills its parent, used as the empty-state message.
     */
    private static View createMessageView(Context context, int textId, int colorId) {

        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        tv.setTextColor(context.getResources().getColor(colorId));
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        String text = context.getString(textId);
        tv.setText(text);

        return tv;
    }


    /**
     * Formats the change of first relative to second as a percentage with at most one decimal; 150
     * over 50 gives " / +200 %". The "+" prefix is used only when first is larger. Otherwise,
     * including equal values, the other marker string comes first, so 30 over 60 gives that marker
     * followed by "-50 %". second must be nonzero for a finite result.
     */
    public static String formatChange(Integer first, Integer second) {
        DecimalFormat percentFormat = new DecimalFormat("#.# %");
        float f1 = first;
        float f2 = second;
        float change = (f1 - f2) / f2;
        String color = (first > second) ? "+" : "\uD83D\uDD3B";

        return " / " + color + percentFormat.format(change);
    }

    public static TextView createTextCell(Context context, String text, boolean bold, float weight) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                weight
        );
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.START);
        // Bottom padding of 20 px separates stacked rows; the text size is in sp.
        textView.setPadding(0, 0, 0, 20);
        if(bold) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        textView.setTextSize(13);
        textView.setText(text);

        return textView;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Adds a message view with id empty_state at index 0 of the RecyclerView's parent only when
     * the list is empty and no such view exists. It removes that view once the list is no longer
     * empty, so repeated calls never stack messages. The list itself is hidden while empty.
     */
    public static void updateEmptyState(boolean isEmpty, RecyclerView recyclerView, int textId, int colorId) {

        if(recyclerView != null) {
            ViewGroup recyclerViewParent = (ViewGroup) recyclerView.getParent();
            View emptyState = recyclerViewParent.findViewById(R.id.empty_state);

            boolean addEmptyState = isEmpty && emptyState == null;
            boolean removeEmptyState = !isEmpty && emptyState != null;

            if (addEmptyState) {
                View messageView = createMessageView(recyclerView.getContext(), textId, colorId);
                messageView.setId(R.id.empty_state);

                recyclerViewParent.addView(messageView, 0);

            } else if (removeEmptyState) {
                recyclerViewParent.removeView(emptyState);
            }

            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A zero divisor returns 0 instead of infinity; otherwise the quotient is floored, so 1000 /
     * 3.0 gives 333.
     */
    public static int divideFloor(int dividend, double divisor) {

        if(divisor == 0) return 0;

        double d = dividend / divisor;

        return Double.valueOf(Math.floor(d)).intValue();
    }

    public static boolean isOffline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns true when there is no active network or the active network is not connected.
        return activeNetwork == null || !activeNetwork.isConnected();
    }

    /**
     * Whether the details screen shows its toolbar as the action bar (R.bool.toolbar_enabled).
     */
    public static boolean isToolbarEnabled(Activity activity) {
        return activity.getResources().getBoolean(R.bool.toolbar_enabled);
    }

    public static boolean isPortrait(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;

        // Any orientation other than portrait, including undefined, counts as not portrait.
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Shortens the amount by magnitude, using strict greater-than comparisons. 1,500,000 gives
     * "$1.5M", 25,000,000 gives "$25M", 2,600 gives "$3K" and 999 gives "$999". Exactly 1,000,000
     * falls into the K branch and gives "$1000K".
     */
    public static String formatMoneyShort(Integer amount) {
        String defaultString = "$" + amount;

        DecimalFormat wholeMoneyFormat = new DecimalFormat("$#");
        DecimalFormat preciseMoneyFormat = new DecimalFormat("$#.#");

        if(amount>10000000000f) {
            return wholeMoneyFormat.format(amount/1000000000f) + "B";
        }else if(amount>1000000000f) {
            return preciseMoneyFormat.format(amount/1000000000f) + "B";
        }else if(amount>10000000f) {
            return wholeMoneyFormat.format(amount/1000000f) + "M";
        }else if(amount>1000000f) {
            return preciseMoneyFormat.format(amount/1000000f) + "M";
        }else if(amount>1000f) {
            return wholeMoneyFormat.format(amount/1000f) + "K";
        } else {
            return defaultString;
        }
    }
}
