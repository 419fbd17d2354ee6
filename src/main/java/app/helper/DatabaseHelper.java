/*
 * Singleton OrmLite open helper for the app's SQLite database, with a cache of DAOs per entity
 * class. getInstance builds the helper on first use, and getCachedDao looks up or creates a DAO
 * keyed by the class's simple name. close and release clear the singleton, so the next getInstance
 * builds a fresh helper. onCreate creates the DeviceDao, UserInforDao and MessageModel tables, and
 * onUpgrade drops and recreates all three.
 */
package app.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.ui.activity.model.MessageModel;
import com.pelralia.summeidamowerwifi.ui.activity.model.UserInforDao;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Set back to null by close and release, so the next getInstance call constructs a new helper
     * from the context it is given.
     */
    private static DatabaseHelper instance;

    /**
     * Keyed by simple class name, so two entity classes with the same simple name in different
     * packages would share one entry.
     */
    private Map daoCache = new HashMap();

    private DatabaseHelper(Context context) {
        // Opens the database file sumeida.db at schema version 1. Raising the version makes
        // onUpgrade drop and recreate every table, and the stored rows are lost.
        super(context, "sumeida.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context){
        if(instance == null){
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void close() {
        super.close();
        Iterator i = daoCache.keySet().iterator();
        String key = "";
        Dao dao = null;
        while(i.hasNext()){
            key = (String)i.next();
            dao = (Dao)daoCache.get(key);
        }
        if(instance != null){
            instance = null;
        }
    }

    public synchronized Dao getCachedDao(Class claz) throws SQLException {
        String name = claz.getSimpleName();
        Dao dao = null;
        // A cached null counts as absent, so the DAO is fetched again from getDao and stored.
        if(daoCache.containsKey(name)){
            dao = (Dao)daoCache.get(name);
        }
        if(dao == null){
            dao = getDao(claz);
            daoCache.put(name, dao);
        }
        return dao;
    }

    public void release(){
        Iterator i = daoCache.keySet().iterator();
        String key = "";
        Dao dao = null;
        while(i.hasNext()){
            key = (String)i.next();
            dao = (Dao)daoCache.get(key);
        }
        // After this, getCachedDao on the same instance hits a null map; later callers must get a
        // new instance through getInstance.
        if(daoCache != null){
           daoCache = null;
        }
        if(instance != null){
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves existing tables alone. A SQLException is printed and
            // swallowed, so a failed create never reaches the caller.
            TableUtils.createTableIfNotExists(connectionSource, DeviceDao.class);
            TableUtils.createTableIfNotExists(connectionSource, UserInforDao.class);
            TableUtils.createTableIfNotExists(connectionSource, MessageModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only a version increase triggers the rebuild; the true argument tells dropTable to
        // ignore errors, such as a table that does not exist.
        if(oldVersion < newVersion){
            try {
                TableUtils.dropTable(connectionSource, DeviceDao.class, true);
                TableUtils.dropTable(connectionSource, UserInforDao.class, true);
                TableUtils.dropTable(connectionSource, MessageModel.class, true);
                this.onCreate(sqLiteDatabase,connectionSource);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
