/*
 * Stores favourite movies in the SQLite table favorites of favorites.db, one row per id with its
 * title and poster URL. add inserts with CONFLICT_REPLACE, remove deletes by id, isFavorite counts
 * rows with the id, and getAll returns every row ordered by rowid. The schema is version 1 and
 * onUpgrade does nothing.
 */
package app.movies.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite movies, kept on the device in the order they were added.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";

    public FavoriteDatabase(Context context) {
        // SQLiteOpenHelper opens or creates the file only on the first getReadableDatabase or
        // getWritableDatabase call.
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, title TEXT, poster_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<FavoriteMovie> getAll() {
        List<FavoriteMovie> favorites = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws; columns are read by
        // index in the projection's order, and rowid order is insertion order.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "title", "poster_url"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                favorites.add(new FavoriteMovie(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return favorites;
    }

    public boolean isFavorite(String id) {
        // Counts rows whose id matches the bound argument; with id as primary key the count is 0
        // or 1.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "id = ?", new String[]{id}) > 0;
    }

    public void add(FavoriteMovie movie) {
        ContentValues values = new ContentValues();
        values.put("id", movie.getId());
        values.put("title", movie.getTitle());
        values.put("poster_url", movie.getPosterUrl());
        // REPLACE deletes a row with the same id before inserting, so adding an id again
        // overwrites its title and poster and moves it after the others in getAll's order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void remove(String id) {
        // Deleting an id that is not stored changes nothing.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }
}
