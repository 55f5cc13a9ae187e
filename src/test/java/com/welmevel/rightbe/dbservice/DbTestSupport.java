/*
 * Prepares xUtils and its database for the database service tests without running
 * CustomApplication: binds xUtils to the Robolectric application, sets the shared DaoConfig and a
 * fresh login model, then drops the database.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.LogindbModel;

import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Sets up xUtils and the database the way CustomApplication does, without starting it.
 */
final class DbTestSupport {

    private DbTestSupport() {
    }

    static void initDb() throws DbException {
        x.Ext.init(RuntimeEnvironment.getApplication());
        CustomApplication.daoConfig = new DbManager.DaoConfig().setDbName("igo_db").setDbVersion(5);
        CustomApplication.loginModel = new LogindbModel();
        // xUtils keeps one open database per config across tests: start each test empty.
        x.getDb(CustomApplication.daoConfig).dropDb();
    }
}
