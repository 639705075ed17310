/*
 * Holds the app's single ORMLite SQLite helper. open() closes any earlier helper, makes a new one
 * on the application context and opens the database at once, which creates both tables on the
 * first run. Proxies get the helper through getHelper(), which returns null until open() has run.
 */
package com.evvatra.shoppinglist.model.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvatra.shoppinglist.model.domain.shoppinglist.Product;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's SQLite database, with one table each for Shopping and Product. open() is called on
 * each launch; getHelper() serves it to the proxies.
 */
public class DatabaseManager extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "shoppinglist.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Static, so every caller shares one connection; each open() replaces it instead of reusing
     * it.
     */
    private static DatabaseManager helper;

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void open(Context context) {
        // Closing the old helper first means a relaunch does not leave a second connection open.
        if (helper != null) {
            helper.close();
        }
        // The application context outlives any activity, so holding it statically keeps no closed
        // screen alive.
        helper = new DatabaseManager(context.getApplicationContext());
        // Makes onCreate run now when the file is new, not on the first query.
        helper.getWritableDatabase();
    }

    public static DatabaseManager getHelper() {
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Shopping.class);
            TableUtils.createTable(connectionSource, Product.class);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
