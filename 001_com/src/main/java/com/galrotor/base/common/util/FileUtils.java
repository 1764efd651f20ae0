/*
 * Writes the remaining bytes of a ByteBuffer to a file through a FileChannel.
 */
package com.galrotor.base.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 文件工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 将缓冲区剩余的数据写入文件（覆盖原文件），父目录不存在时创建
     */
    public static void saveFile(ByteBuffer data, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If it fails, opening the FileOutputStream below
            // throws instead.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file);
             FileChannel channel = out.getChannel()) {
            // One write may take fewer bytes than remain, so the loop repeats until the buffer is
            // drained, which leaves its position at its limit.
            while (data.hasRemaining()) {
                channel.write(data);
            }
        }
    }
}
