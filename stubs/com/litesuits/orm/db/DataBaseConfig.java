/* Stand-in for LiteOrm's DataBaseConfig (not served here): the database file, version, logging and upgrade hook. */
package com.litesuits.orm.db;

import android.content.Context;

import com.litesuits.orm.db.assit.SQLiteHelper;

public class DataBaseConfig {
    public Context context;
    public String dbName;
    /** Logs every SQL statement when true. */
    public boolean debugged;
    public int dbVersion = 1;
    /** Called when dbVersion is higher than the version of the file on disk; may be null. */
    public SQLiteHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }
}
