/*
 * Process-wide holder of one DbOpenHelper. setDbHelper must run first, or getDbHelper and
 * clearSession throw NullPointerException, and each later call replaces the previous helper.
 */
package nl.pelrano.transportapp.dal.common;

import android.content.Context;

public enum DbHelper {
    INSTANCE;

    private DbOpenHelper dbHelper;

    public void setDbHelper(Context context) {
        this.dbHelper = new DbOpenHelper(context);
    }

    public DbOpenHelper getDbHelper() {
        if (dbHelper == null)
            throw new NullPointerException("dbHelper");
        return dbHelper;
    }

    public void clearSession() {
        getDbHelper().getDataSession().clear();
    }

}
