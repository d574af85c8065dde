package com.elrinix.app.podcast.account;

import com.lidroid.xutils.DbUtils;

import com.elrinix.app.podcast.App;

/**
 * Base of the managers: gives them the app's database.
 */
public class BaseManager {

    protected DbUtils dbUtils = App.getDbUtils();

    public BaseManager() {
    }

    public BaseManager(ManagerSession session) {
    }
}
