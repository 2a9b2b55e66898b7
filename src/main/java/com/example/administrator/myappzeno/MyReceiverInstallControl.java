package com.example.administrator.myappzeno;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReceiverInstallControl extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context context,Intent intent) {
        this.context = context;
        try {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                CooScnrLogic csl = new CooScnrLogic(context);
                List<Map<String, Object>> mylist = new ArrayList<Map<String, Object>> ();
                Map<String, Object> prms = new HashMap<String, Object> ();
                // substring(8) strips the "package:" prefix of the data string
                prms.put("pname", intent.getDataString().substring(8));
                prms.put("status", "1");
                mylist.add(prms);
                csl.addData("CooLauncherForbbid",mylist,"p");
                csl.setSystemParam("appInstall",intent.getDataString().substring(8));
            }


            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                String dataString = intent.getDataString();
                CooScnrLogic csl = new CooScnrLogic(context);
                csl.deleteData("CooLauncherForbbid","pname=?",new String[]{dataString.substring(8)},"p");
                csl.setSystemParam("appInstall",intent.getDataString().substring(8));
            }
            if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
                CooScnrLogic csl = new CooScnrLogic(context);
                List<Map<String, Object>> mylist = new ArrayList<Map<String, Object>> ();
                Map<String, Object> prms = new HashMap<String, Object> ();
                prms.put("pname", intent.getDataString().substring(8));
                prms.put("status", "1");
                mylist.add(prms);
                csl.addData("CooLauncherForbbid",mylist,"p");
                csl.setSystemParam("appInstall",intent.getDataString().substring(8));
            }
        } catch (Exception ex) {
        }
    }

}
