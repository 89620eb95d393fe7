/*
 * Opens the database that a DbConfig names, at its version, and runs one CREATE TABLE per
 * configured table when the file is first created.
 */
package com.solrevik.homepatient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of a {@link DbConfig}.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private final DbConfig config;

    public DbOpenHelper(Context context, DbConfig config) {
        super(context, config.getName(), null, config.getVersion());
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableInfo table : config.getTables()) {
            // The definition follows the name with no space, so name healthdata and definition
            // "(id INTEGER);" give CREATE TABLE healthdata(id INTEGER);.
            db.execSQL("CREATE TABLE " + table.getName() + table.getDefinition());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
