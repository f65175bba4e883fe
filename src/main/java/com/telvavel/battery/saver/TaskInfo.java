package com.telvavel.battery.saver;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * One app found by a scan: its ApplicationInfo and its label, read once when it is found.
 */
public class TaskInfo {
    private final ApplicationInfo appinfo;
    private final String title;

    public TaskInfo(Context context, ApplicationInfo appinfo) {
        this.appinfo = appinfo;
        this.title = appinfo.loadLabel(context.getPackageManager()).toString();
    }

    public ApplicationInfo getAppinfo() {
        return appinfo;
    }

    public String getPackageName() {
        return appinfo.packageName;
    }

    public String getTitle() {
        return title;
    }
}
