/*
 * Copies a file or a stream to a target path. It first creates any missing parent folders and
 * replaces a file that already exists.
 */
package com.misarel.everisk.core.loaderUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    public static void copyFile(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Reports an I/O failure as false instead of throwing. Files.copy does not close the stream,
     * so the caller still owns it and must close it.
     */
    public static boolean saveToFile(InputStream in, String path) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
