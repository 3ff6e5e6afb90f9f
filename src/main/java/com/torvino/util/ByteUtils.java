/*
 * Converts objects to bytes with Java serialization and back. toByteArray writes one object graph
 * into an in-memory buffer, and toObject reads the first object from such an array, so the two
 * undo each other.
 */
package com.torvino.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of objects to and from byte arrays (for BLOB columns).
 */
public class ByteUtils {

    private ByteUtils() {
    }

    /**
     * The object must be Serializable.
     */
    public static byte[] toByteArray(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(object);
        } finally {
            // Closing before toByteArray flushes the stream's buffered data into bytes, so the
            // returned array is complete.
            out.close();
        }
        return bytes.toByteArray();
    }

    public static Object toObject(byte[] bytes) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
