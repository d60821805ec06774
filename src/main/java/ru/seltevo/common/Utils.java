/*
 * String and stream helpers: comma lists, lenient whole-number parsing, and copying a stream
 * whole. readByBlock hands flush an in-memory output and returns the bytes it collected.
 */
package ru.seltevo.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static boolean notBlankString(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * A comma-separated list, entries trimmed, blank ones dropped.
     */
    public static List<String> toList(String str) {
        List<String> result = new ArrayList<>();
        // Example: " a, ,b " gives [a, b]; str must not be null, since split is called on it.
        for (String item : str.split(",")) {
            if (notBlankString(item)) {
                result.add(item.trim());
            }
        }
        return result;
    }

    /**
     * 0 when the string is not a whole number.
     */
    public static int parseInt(String str) {
        try {
            // A null string also lands in the catch and gives 0; " 12 " gives 12 after trimming.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Copies the whole input into the output.
     */
    public static void flush(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        // Pushes out anything the output still buffers, so the caller sees every byte.
        out.flush();
    }

    public static byte[] readByBlock(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        flush(in, out);
        return out.toByteArray();
    }
}
