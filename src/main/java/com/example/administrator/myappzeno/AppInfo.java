package com.example.administrator.myappzeno;

import android.graphics.drawable.Drawable;

/**
 * One row of the launcher's app list. icon is what the launcher shows (the forbid drawable for a
 * forbidden app), icon_real the app's own icon.
 */
public class AppInfo {
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public Drawable appIcon;
    public int appType;
    private Drawable icon;
    private Drawable icon_real;

    public Drawable getIcon(){
        return icon;
    }
    public void setIcon(Drawable d){
        icon = d;
    }
    public void setIcon_real(Drawable d){
        icon_real = d;
    }
}
