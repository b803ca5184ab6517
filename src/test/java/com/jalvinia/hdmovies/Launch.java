/*
 * Starts the launcher activity against the stub serving the sample catalog, draws its window into
 * a bitmap saved as a PNG, and prints each shown text, so the start screen can be looked at
 * without asserting anything.
 */
package com.jalvinia.hdmovies;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import tmdbstub.TmdbServer;

/**
 * Starts the app as its host would (README): the TMDB stand-in on the sample catalog, then the
 * launcher activity; saves a picture of its window to target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        TmdbServer server = Host.point(new TmdbServer("stubs/tmdbstub/catalog.json"));
        ActivityJalviniaStart activity = Robolectric.buildActivity(ActivityJalviniaStart.class).setup().get();
        // One idle of the main looper lets posted layout and binding work run before the window is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The NATIVE graphics mode makes drawing produce real pixels; the bitmap takes the decor
        // view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("ActivityJalviniaStart, against " + server.url() + ", saved to target/start.png, shows:");
        print(window);
        server.stop();
    }

    /**
     * Walks the view tree depth first and prints, indented by two spaces, each TextView that
     * isShown, meaning it and all its ancestors are visible.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
