/*
 * Wraps a local SQLite file holding one user table and one services table. open must be called
 * before any other method, because db is only set there, and close shuts the helper's connection.
 * Rows go in as positional value arrays that match each table's column order, and reads return raw
 * cursors.
 */
package galreza.ezzetech.com.plycash.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabase {

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public UserDatabase(Context context) {
        helper = new SQLiteOpenHelper(context, "user.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only balance has a declared type. The other columns are untyped, so values keep
                // whatever type they were bound with.
                db.execSQL("CREATE TABLE user (username, name, mobile, email, auth_mode, balance REAL)");
                db.execSQL("CREATE TABLE services (id, name, code, operator_id, service_type, status, min_amount,"
                        + " max_amount, min_length, max_length, commission, sort_order)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper closes db too; call open again before any further use.
        helper.close();
    }

    public boolean hasUser() {
        return DatabaseUtils.queryNumEntries(db, "user") > 0;
    }

    /** Columns: 0 username, 1 name, 2 mobile, 3 email, 4 auth mode, 5 balance. */
    public Cursor getUser() {
        return db.rawQuery("SELECT * FROM user", null);
    }

    public Cursor getServices() {
        // sort_order is cast to an integer so that, for example, 10 sorts after 2 instead of
        // before it as text would.
        return db.rawQuery("SELECT * FROM services ORDER BY CAST(sort_order AS INTEGER)", null);
    }

    public void insertUser(Object[] values) {
        // values needs exactly six entries: username, name, mobile, email, auth_mode, balance.
        db.execSQL("INSERT INTO user VALUES (?, ?, ?, ?, ?, ?)", values);
    }

    public void insertService(Object[] values) {
        // Twelve entries, in the order of the services CREATE statement.
        db.execSQL("INSERT INTO services VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
    }

    public void clearUser() {
        // Deletes every row and keeps the table itself.
        db.delete("user", null, null);
    }

    public void clearServices() {
        db.delete("services", null, null);
    }
}
