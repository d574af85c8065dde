package com.elrinix.app.podcast.utils;

import java.io.File;

/**
 * File deletion helpers; a null or missing path is ignored.
 */
public class FileUtils {

    /**
     * Deletes the file at path; returns true if it was deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the directory at path with everything in it.
     */
    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
