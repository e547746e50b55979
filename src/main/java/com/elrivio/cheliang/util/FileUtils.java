/*
 * Recursively empties a directory while leaving the directory itself in place.
 */
package com.elrivio.cheliang.util;

import java.io.File;

public class FileUtils {
    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    public static void cleanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Subdirectories are emptied first because File.delete cannot remove a directory that
            // still has entries.
            if (file.isDirectory()) cleanDirectory(file);
            file.delete();
        }
    }
}
