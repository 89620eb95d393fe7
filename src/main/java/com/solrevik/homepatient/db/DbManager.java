package com.solrevik.homepatient.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one database among threads: it is opened on the first open and closed on the last close.
 */
public class DbManager {
    private static final DbManager instance = new DbManager();
    private DbOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    /**
     * Keeps the helper in use while the database is open. The one instance stays, so an open and
     * its close always count on the same manager.
     */
    public static void init(DbOpenHelper helper) {
        synchronized (instance) {
            if (instance.openCount == 0) {
                instance.helper = helper;
            }
        }
    }

    public static DbManager getInstance() {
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
