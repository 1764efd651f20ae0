/*
 * Small file helpers for depth-first deletion of a file tree and for copying a stream into a file.
 */
package sdk.plugin.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils2 {

    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }

        if (file.isDirectory()) {
            // Children are removed before their directory because a directory must be empty to be
            // deleted; delete results are not checked.
            for (String s : file.list()) {
                deleteRecursively(new File(file, s));
            }
        }
        file.delete();
    }

    /**
     * Overwrites the file from its start and closes both streams, including the caller's input
     * stream. Returns true only if reading reached end of stream without an exception.
     */
    public static boolean copyStream(InputStream is, File file) {
        boolean result = false;
        FileOutputStream os = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            os = new FileOutputStream(file);
            byte[] data = new byte[1024 * 10];
            int len;
            while ((len = is.read(data)) > 0) {
                os.write(data, 0, len);
                os.flush();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
