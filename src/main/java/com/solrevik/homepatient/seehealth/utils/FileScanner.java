package com.solrevik.homepatient.seehealth.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names of the files in a folder.
 */
public class FileScanner {

    /** The names of the files in dir; empty when the folder does not exist. */
    public List<String> listFileNames(File dir) {
        ArrayList<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                names.add(f.getName());
            }
        }
        return names;
    }
}
