/*
 * json2ZipString gzips the UTF-8 bytes and wraps them in one-line Base64; zipString2Json undoes
 * both steps. Null and empty strings pass through both methods, and a failure in either returns
 * the input unchanged.
 */
package com.branefen.baselibs.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packs a string for storage (gzip, then Base64) and unpacks it again.
 */
public class ZipString {

    public static String json2ZipString(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
            // close writes the gzip trailer, so the bytes are taken from out only after it;
            // reading earlier would give a truncated stream.
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * A value that is not packed comes back unchanged.
     */
    public static String zipString2Json(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        try {
            // Input that is not valid Base64 or gzip throws here, which is how an unpacked value
            // falls through to the catch block.
            byte[] data = Base64.decode(str, Base64.NO_WRAP);
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 at the end of the gzip data, so the loop copies 1024-byte chunks
            // until then.
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            gzip.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }
}
