/*
 * Resolves a picked Uri to a filesystem path. getPath chooses a branch by document authority or by
 * Uri scheme. Document ids such as "type:rest" are split into a storage location or a MediaStore
 * row id, and each lookup goes through getDataColumn, which reads the DATA column of the first
 * matching row. Every unmatched case returns null, so callers must handle null.
 */
package com.torvino.util.handler;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked content Uri into a file path.
 */
public class FilePath {

    private static final String DATA_COLUMN = MediaStore.MediaColumns.DATA;

    private FilePath() {
    }

    /**
     * The file path behind the Uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/x.jpg"
                String[] split = docId.split(":");
                // Only the primary volume is resolved, and other volumes fall through to null; for
                // "primary:DCIM/x.jpg" the result is the external storage directory plus
                // "/DCIM/x.jpg".
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // Drops the four-character "raw:" prefix, leaving the path the id already
                    // holds.
                    return docId.substring(4);
                }
                // Other download ids must be numeric: a non-numeric id makes parseLong throw, and
                // the method answers null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42"
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    // The part after the colon is bound as the _id argument, so "image:42" queries
                    // the images table for row 42.
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{DATA_COLUMN}, selection, selectionArgs, null);
            // Only the first row is read, and a null or empty cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(DATA_COLUMN));
            }
        } catch (RuntimeException e) {
            // The provider has no file path column.
            return null;
        } finally {
            // Runs in finally, so the cursor is closed on a return from the try as well as on an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
