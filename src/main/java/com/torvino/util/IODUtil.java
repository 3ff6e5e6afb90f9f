/*
 * Keeps UTF-8 text files in the app's private files directory. writeToFile overwrites a file with
 * a string, and readFromFile returns the whole file. Both log failures to Logger instead of
 * throwing, and both close their stream through the shared close helper.
 */
package com.torvino.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Reads and writes the cached JSON files in the app's files dir.
 */
public class IODUtil {

    private static final String TAG = "IODUtil";
    private static final String CHARSET = "UTF-8";

    private IODUtil() {
    }

    /**
     * Replaces the content of the file with data.
     */
    public static void writeToFile(Context context, String data, String fileName) {
        OutputStreamWriter writer = null;
        try {
            // MODE_PRIVATE truncates an existing file, so each write replaces the old content
            // instead of adding to it.
            writer = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), CHARSET);
            writer.write(data);
        } catch (IOException e) {
            Logger.error(TAG, "Error while writing " + fileName, e);
        } finally {
            close(writer);
        }
    }

    /**
     * The content of the file, or "" when it does not exist or cannot be read.
     */
    public static String readFromFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), CHARSET));
            // Reads up to 4096 chars at a time until read returns -1 at the end of the file.
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
        } catch (FileNotFoundException e) {
            // A missing file is not treated as an error. Nothing was appended, so the method goes
            // on to return the empty builder as an empty string.
            Logger.info(TAG, fileName + " not written yet");
        } catch (IOException e) {
            Logger.error(TAG, "Error while reading " + fileName, e);
            // After a read failure, part of the file may already be in builder, so an empty string
            // is returned instead of that partial text.
            return "";
        } finally {
            close(reader);
        }
        return builder.toString();
    }

    /**
     * Closes the stream from the finally blocks and accepts null. A failure to close is logged and
     * swallowed, so it cannot replace the method's result or an earlier exception.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.error(TAG, "Error while closing", e);
            }
        }
    }
}
