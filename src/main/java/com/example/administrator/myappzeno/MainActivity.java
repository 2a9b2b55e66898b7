/*
 * Fills the launcher list with getAllAppList(false, 0), which leaves out forbidden packages, as
 * the launcher tests show. The adapter reuses the platform's single-text row and replaces its text
 * with the app name and its left drawable with the icon from getIcon, so AppInfo needs no
 * toString.
 */
package com.example.administrator.myappzeno;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The launcher screen: the apps that getAllAppList lets the child see, each with its name and icon.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CooAdrdTools cat = new CooAdrdTools(this);
        ListView applist = findViewById(R.id.applist);
        applist.setAdapter(new ArrayAdapter<AppInfo>(this, android.R.layout.simple_list_item_1, cat.getAllAppList(false, 0)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                AppInfo info = getItem(position);
                tv.setText(info.appName);
                // Intrinsic bounds size the drawable to its own dimensions; a null icon leaves the
                // row without an image.
                tv.setCompoundDrawablesWithIntrinsicBounds(info.getIcon(), null, null, null);
                return tv;
            }
        });
    }
}
