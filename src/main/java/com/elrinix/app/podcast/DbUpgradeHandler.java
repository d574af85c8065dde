/*
 * Upgrade hook handed to DbUtils.create by App.initDatabase; it runs one SQL statement from
 * upgradeSqls for each version step between the old and the new database version.
 */
package com.elrinix.app.podcast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.orhanobut.logger.Logger;

public class DbUpgradeHandler implements DbUtils.DbUpgradeListener {
    // Entry i is executed when upgrading from database version i to i + 1.
    private String[] upgradeSqls = new String[]{"", "DROP TABLE Podcast", "DROP TABLE Podcast", "ALTER TABLE Podcast ADD COLUMN company_cate_id TEXT", "ALTER TABLE Episode ADD COLUMN updateAt INTEGER"};

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        Logger.i("onUpgrade::oldVersion = " + oldVersion + ",newVersion = " + newVersion);
        Logger.i("onUpgrade: start=" + oldVersion + ", end=" + newVersion);
        // Steps run only when the version rises, the old version is at least DB_VERSION_START and
        // the array covers the new version. Example: upgrading from 3 to 5 runs entries 3 and 4,
        // which add a column to Podcast and then to Episode. A failing statement is logged and the
        // loop goes on, so later steps still run.
        if (newVersion > oldVersion && oldVersion >= PbConf.DB_VERSION_START && this.upgradeSqls.length >= newVersion) {
            for (int versionIndex = oldVersion; versionIndex < newVersion; versionIndex++) {
                try {
                    Logger.i("Db Upgrade Execute sql: sql=%s", this.upgradeSqls[versionIndex]);
                    db.execNonQuery(this.upgradeSqls[versionIndex]);
                } catch (DbException e) {
                    Logger.e("Db Upgrade Failed. Execute sql: %s", this.upgradeSqls[versionIndex]);
                    e.printStackTrace();
                }
            }
        }
    }
}
