package com.solrevik.homepatient.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one database among threads: it is opened on the first open and closed on the last close.
 */
public class DbManager {
    private static DbManager instance;
    private final DbOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DbManager(DbOpenHelper helper) {
        this.helper = helper;
    }

    /** Keeps the helper in use while the database is open. */
    public static synchronized void init(DbOpenHelper helper) {
        if (instance == null || instance.openCount == 0) {
            instance = new DbManager(helper);
        }
    }

    public static synchronized DbManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount++ == 0) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (--openCount == 0) {
            database.close();
        }
    }
}
