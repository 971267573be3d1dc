/*
 * Stand-in for the LitePal library, which the package registry does not serve: holds the
 * Context the Application hands over and opens the one SQLite file, "litepal.db", that
 * DataSupport stores its models in.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;

    /**
     * Called from the Application's onCreate. Tables are made by DataSupport on first use.
     */
    public static synchronized void initialize(Context context) {
        LitePal.context = context;
        helper = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
