/*
 * Opens the fingpay_microatm SQLite database at version 1. On first creation it builds a key/value
 * table and a manufacturer table. On any version change it drops both tables and recreates them,
 * so every stored row is lost. The table and column name constants are public for use by query
 * code.
 */
package app.comm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 配置数据库帮助类
 */
public final class PrefsDbHelper extends SQLiteOpenHelper {

    // 版本
    private static final int VERSION = 1;
    /**
     * KEY and VALUE are both not null, but KEY has no unique constraint. Duplicate keys can occur
     * unless callers look up the key before inserting.
     */
    public static final String SHARED_PREF_TABLE = "sharedpreferences";
    public static final String SHARED_PREF_KEY_ID = "SHARED_PREF_KEY_ID";
    public static final String SHARED_PREF_KEY_NAME = "KEY";
    public static final String SHARED_PREF_VALUE_NAME = "VALUE";

    public static final String MICROATM_MANUFACTURER_TABLE = "MICROATM_MANUFACTURER";
    private static final String MICROATM_MANUFACTURER_KEY_ID = "MICROATM_MANUFACTURER_KEY_ID";
    /**
     * The manufacturer id column allows nulls, and the name column is free text with no
     * constraint.
     */
    private static final String MICROATM_MANUFACTURER_COLUMN_ID = "MICROATM_MANUFACTURER_COLUMN_ID";
    private static final String MICROATM_MANUFACTURER_COLUMN_NAME = "MICROATM_MANUFACTURER_COLUMN_NAME";

    private static final String DB_NAME = "fingpay_microatm";

    /**
     * Lists the key column before the value column, for use as a query projection.
     */
    public static final String COLUMNS[] = {SHARED_PREF_KEY_NAME, SHARED_PREF_VALUE_NAME};

    /**
     * Constructor
     */
    public PrefsDbHelper(Context context) {

        // Passing a null cursor factory gives the default cursors.
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * 执行sql，建两张表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table " + SHARED_PREF_TABLE + "("
                + SHARED_PREF_KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + SHARED_PREF_KEY_NAME + " text not null, "
                + SHARED_PREF_VALUE_NAME + " text not null);");

        db.execSQL(
                "create table " + MICROATM_MANUFACTURER_TABLE + "("
                        + MICROATM_MANUFACTURER_KEY_ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + MICROATM_MANUFACTURER_COLUMN_ID
                        + " INTEGER, " + MICROATM_MANUFACTURER_COLUMN_NAME + " TEXT " + ");"
        );
    }

    /**
     * 执行sql，删除两张表后重新创建
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS lets the drop succeed even when a table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + SHARED_PREF_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + MICROATM_MANUFACTURER_TABLE);
        onCreate(db);
    }
}
