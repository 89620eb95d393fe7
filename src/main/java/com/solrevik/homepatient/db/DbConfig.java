/*
 * Describes a database for DbOpenHelper: name and version go to SQLiteOpenHelper, and each
 * TableInfo becomes one CREATE TABLE statement.
 */
package com.solrevik.homepatient.db;

import java.util.List;

/**
 * Name, version and tables of a local database.
 */
public class DbConfig {
    private String name;
    private int version;
    /**
     * Must be non-null before the database is first created, since onCreate iterates it.
     */
    private List<TableInfo> tables;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<TableInfo> getTables() {
        return tables;
    }

    public void setTables(List<TableInfo> tables) {
        this.tables = tables;
    }
}
