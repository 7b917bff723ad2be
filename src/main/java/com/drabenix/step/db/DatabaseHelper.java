/*
 * Wraps ORMLite's SQLite helper as one process-wide instance over "ormlite.db", version 1, created
 * on the first getInstance call from Navigator's application context. GrabDao and RequestDao fetch
 * their DAOs from it through getDao, which keeps one DAO per entity class name. onCreate builds
 * three entity tables when the database file is first made. close empties the DAO cache, so later
 * getDao calls ask ORMLite again.
 */
package com.drabenix.step.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.drabenix.step.activity.Navigator;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static DatabaseHelper instance = null;
    private static final String DATABASE_NAME = "ormlite.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Keyed by Class.getSimpleName(); filled by getDao and emptied by close.
     */
    private Map daoCache = new HashMap();

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper.
     */
    public synchronized static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(Navigator.getAppContext());
        }
        return instance;
    }

    /**
     * Closes the connection first, then empties the DAO cache so that the DAOs made for it are not
     * handed out again.
     */
    @Override
    public void close() {
        super.close();

        for (String key : (Set<String>)daoCache.keySet()) {
            daoCache.put(key, null);
        }
        
        daoCache.clear();
    }

    /**
     * Returns the cached DAO for the class, or asks ORMLite for one and caches it. If ORMLite
     * throws, it returns null and caches nothing, so the next call tries again.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized Dao getDao(Class clazz) {

        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daoCache.containsKey(className)) {
            dao = (Dao) daoCache.get(className);
        }

        if (dao == null) {
            try {
                dao = super.getDao(clazz);
                daoCache.put(className, dao);
            } catch (SQLException ex) {
                // silent
            }
        }

        return dao;
    }

    /**
     * Runs only when the database file is first created; a failure is printed and leaves any
     * remaining tables uncreated.
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {

        try {
            TableUtils.createTableIfNotExists(connectionSource, LotoGrab.class);
            TableUtils.createTableIfNotExists(connectionSource, LotoRequest.class);
            TableUtils.createTableIfNotExists(connectionSource, LotoUpdate.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
    }
}
