/*
 * Stores favorite images in a local SQLite table and reads them back as ImageModel objects. Every
 * public method opens the database through the shared helper, runs one statement or query and
 * closes it again, so calls need no order beyond construction. Rows carry an autoincrement id that
 * orders them by insertion, apart from the image's own _id text column.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallato.hdwallpaper.model.ImageModel;

import java.util.ArrayList;

public class FavoriteDatabase {
    private final SQLiteOpenHelper helper;

    public FavoriteDatabase(Context context) {
        this.helper = new FavoriteDbHelper(context);
    }

    /**
     * Returns the row id from insert, which SQLiteDatabase gives as -1 on failure, or 0 when no
     * database is obtained. The _id column has no unique constraint, so adding the same image
     * twice stores two rows.
     */
    public long addFavorite(ImageModel imageModel) {
        SQLiteDatabase database = this.helper.getWritableDatabase();
        long rowId = 0L;
        if (database == null) {
            return 0L;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", imageModel.getId());
        contentValues.put("image", imageModel.getImage());
        contentValues.put("thumb", imageModel.getThumb());
        contentValues.put("tag", imageModel.getTag());
        contentValues.put("auther", imageModel.getAuther());
        contentValues.put("sources", imageModel.getSources());
        contentValues.put("licence", imageModel.getLicence());
        rowId = database.insert("favorite", null, contentValues);
        database.close();
        return rowId;
    }

    public void removeFavorite(int id) {
        SQLiteDatabase database = this.helper.getWritableDatabase();
        if (database == null) {
            return;
        }
        // Deletes every row whose _id matches, including duplicates left by repeated addFavorite
        // calls.
        database.delete("favorite", "_id = ?", new String[]{String.valueOf(id)});
        database.close();
    }

    public ArrayList getFavorites(boolean limited) {
        ArrayList<ImageModel> favorites = new ArrayList<ImageModel>();
        SQLiteDatabase database = this.helper.getReadableDatabase();
        if (database == null) {
            return favorites;
        }
        // Ordering by the autoincrement id descending lists the newest favorites first; limited
        // keeps the 50 most recent, so with 70 rows the oldest 20 are left out.
        Cursor cursor = database.rawQuery(limited ? "select * from favorite order by id desc limit 50"
                : "select * from favorite order by id desc", null);
        // An empty table skips the loop and returns an empty list.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
                String tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                String auther = cursor.getString(cursor.getColumnIndexOrThrow("auther"));
                String sources = cursor.getString(cursor.getColumnIndexOrThrow("sources"));
                String licence = cursor.getString(cursor.getColumnIndexOrThrow("licence"));
                ImageModel imageModel = new ImageModel();
                imageModel.setId(id);
                imageModel.setImage(image);
                imageModel.setThumb(thumb);
                imageModel.setTag(tag);
                imageModel.setAuther(auther);
                imageModel.setSources(sources);
                imageModel.setLicence(licence);
                favorites.add(imageModel);
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return favorites;
    }

    public boolean isFavorite(String id) {
        SQLiteDatabase database = this.helper.getReadableDatabase();
        if (database == null) {
            return false;
        }
        Cursor cursor = database.rawQuery("select * from favorite where _id = ?", new String[]{String.valueOf(id)});
        int count = cursor.getCount();
        cursor.close();
        database.close();
        // Any matching row counts, so duplicates still give true.
        if (count <= 0) return false;
        return true;
    }

    static class FavoriteDbHelper
    extends SQLiteOpenHelper {
        FavoriteDbHelper(Context context) {
            super(context, "hdwall.db", null, 1);
        }

        public void onConfigure(SQLiteDatabase database) {
            super.onConfigure(database);
            // Write-ahead logging is turned off for each connection before it is used.
            database.disableWriteAheadLogging();
        }

        public void onCreate(SQLiteDatabase database) {
            database.execSQL("create table favorite (id integer primary key AUTOINCREMENT,_id TEXT,image TEXT,thumb TEXT,tag TEXT,auther TEXT,sources TEXT,licence)");
        }

        /**
         * The helper is built with version 1; if that number rises, this empty body leaves the
         * existing table unchanged.
         */
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
