/*
 * Application object kept as a static instance from onCreate, with a list that activities add
 * themselves to when created and remove themselves from when destroyed.
 */
package com.lantalio.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序，记录打开的界面
 */
public class SysApplication extends Application {
    private static SysApplication instance;
    private List<Activity> activities = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until the application's onCreate has run.
     */
    public static SysApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
