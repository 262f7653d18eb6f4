// Stand-in for the device's media provider (MediaStore), which Robolectric, the app's host here,
// does not have. The start and the tests register it for authority "media" with
// Robolectric.setupContentProvider; it is not in the manifest. One in-memory SQLite table holds
// the media files: the app's queries run on it with their own projection, selection and order;
// insert puts a device's video in, as the media scanner would; delete removes the rows and their
// files, as the device's provider does.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "files";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, mime_type TEXT, _size INTEGER, duration INTEGER,"
                + " width INTEGER, height INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
                + " date_added INTEGER, media_type INTEGER)");
        return true;
    }

    /** The video URIs see only the video rows; the files URI sees every row. */
    private String where(Uri uri, String selection) {
        // A row URI with an id appended is not narrowed to that row, unlike Android's provider, so
        // deleting by one removes every video row.
        if (!uri.getPath().contains("/video/")) {
            return selection;
        }
        String video = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        return selection == null ? video : video + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    /** Fills what a media scanner reads off the file itself: its name, folder, size and date. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        File folder = file.getParentFile();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, folder.getName());
        values.put(MediaStore.Video.VideoColumns.BUCKET_ID, String.valueOf(folder.getPath().toLowerCase().hashCode()));
        if (!values.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        }
        if (uri.getPath().contains("/video/")) {
            values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete(TABLE, where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, unlike Android's provider, which gives a MIME type.
        return null;
    }
}
