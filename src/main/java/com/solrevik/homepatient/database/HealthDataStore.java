/*
 * Persists health readings in one SQLite table and reads them back by client and parameter type.
 * The constructor describes the database and table, builds the open helper and hands it to
 * DbManager. Every later method borrows a database from DbManager.getInstance().openDatabase() and
 * pairs it with closeDatabase(), so a store must be constructed before any save or query. All
 * columns other than id, including value and value_time, are declared as text.
 */
package com.solrevik.homepatient.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrevik.homepatient.db.DbConfig;
import com.solrevik.homepatient.db.DbManager;
import com.solrevik.homepatient.db.DbOpenHelper;
import com.solrevik.homepatient.db.TableInfo;
import com.solrevik.homepatient.database.HealthRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes health measurements in the local "healthdata" table.
 */
public class HealthDataStore {
    private DbOpenHelper helper;
    private Cursor cursor;
    private int count;

    public HealthDataStore(Context context) {
        DbConfig config = new DbConfig();
        config.setName("healthdata.db");
        config.setVersion(1);

        TableInfo info = new TableInfo();
        info.setName("healthdata");
        // value_time is a varchar, so the time sorts in the queries compare strings, not dates;
        // for example "10" sorts before "9".
        info.setDefinition("(id integer primary key autoincrement,"
                + "ClientId varchar(20),"
                + "ParamType varchar(6),"
                + "value varchar(100),"
                + "value_time varchar(20));");

        List<TableInfo> tables = new ArrayList<TableInfo>();
        tables.add(info);
        config.setTables(tables);
        this.helper = new DbOpenHelper(context, config);

        // The openDatabase and closeDatabase calls below go through this shared manager, not
        // through helper directly.
        DbManager.init(helper);
    }

    public void save(HealthRecord record) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ClientId", record.getClientId());
        cv.put("ParamType", record.getParamType());
        cv.put("value", record.getValue());
        cv.put("value_time", record.getValueTime());
        db.insert("healthdata", null, cv);

        DbManager.getInstance().closeDatabase();
    }

    public List<HealthRecord> findRecords(String clientid, String paramType) {
        List<HealthRecord> records = new ArrayList<HealthRecord>();
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // Only value and value_time are read. The client id and type in each record come from the
        // arguments, which the selection forces to match. No match yields an empty list.
        Cursor cursor = db.query("healthdata", new String[]{"value", "value_time"}, "ClientId=? AND ParamType=?", new String[]{clientid, paramType}, null, null, "value_time asc");
        while (cursor.moveToNext()) {
            String value = cursor.getString(0);
            String date = cursor.getString(1);
            records.add(new HealthRecord(clientid, paramType, value, date));
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return records;
    }

    public synchronized int countRecords(String clientid, String paramType) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // The count comes from the cursor's row count, so the chosen columns and sort order do not
        // change the result.
        cursor = db.query("healthdata", new String[]{"value", "value_time"}, "ClientId=? AND ParamType=?", new String[]{clientid, paramType}, null, null, "value_time desc");
        count = cursor.getCount();
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return count;
    }

}
