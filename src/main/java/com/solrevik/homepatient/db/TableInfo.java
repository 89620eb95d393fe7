/*
 * Pairs a table name with the SQL text DbOpenHelper appends to it, so the definition must begin
 * with the parenthesised column list.
 */
package com.solrevik.homepatient.db;

/**
 * One table: its name and its column definition "(...);".
 */
public class TableInfo {
    private String name;
    private String definition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
