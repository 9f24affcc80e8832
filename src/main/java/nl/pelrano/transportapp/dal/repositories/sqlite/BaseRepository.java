/*
 * A base class for the SQLite repositories. Each instance takes its open helper from
 * DbHelper.INSTANCE when constructed, and subclasses use that helper to reach their DAO session.
 */
package nl.pelrano.transportapp.dal.repositories.sqlite;

import nl.pelrano.transportapp.dal.common.DbHelper;
import nl.pelrano.transportapp.dal.common.DbOpenHelper;

public abstract class BaseRepository<T> {
    protected DbOpenHelper dbHelper;
    public BaseRepository() {
        dbHelper = DbHelper.INSTANCE.getDbHelper();
    }
}
