/*
 * Stand-in for the APK channel reader com.leon.channel.reader (not served on Maven Central):
 * V1 reads the channel from the APK's zip comment; V2 (the signing-block entry) finds none here
 * and returns null, so callers fall back to V1.
 */
package com.leon.channel.reader;

import java.io.File;
import java.util.zip.ZipFile;

public class ChannelReader {

    public static String getChannelByV2(File apk) {
        return null;
    }

    public static String getChannelByV1(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment == null ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
