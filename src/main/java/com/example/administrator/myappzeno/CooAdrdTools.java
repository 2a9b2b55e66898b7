/*
 * Builds the launcher's list of installed apps and logs each package it sees, using two stores:
 * DBAdapter, which is persistent, and CooBufferDatabaseAdapter, an in-memory buffer shared by the
 * whole process. Overloads that take an extra String argument go to the persistent store, and
 * those without it go to the buffer. getAllAppList reads the logged packages and the forbidden
 * names from the persistent store. It then builds an AppInfo for each installed package, marks
 * forbidden ones with appType 0, logs unseen packages into both stores and filters the result by
 * factorymode.
 */
package com.example.administrator.myappzeno;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CooAdrdTools {
    Context c;
    DBAdapter db_persistence;
    CooBufferDatabaseAdapter db;
    /**
     * Creating the buffer adapter sets up the shared in-memory tables when the process has none
     * yet, so the buffer overloads below can be used straight after construction.
     */
    public CooAdrdTools(Context cc){
        c = cc;
        db_persistence = new DBAdapter(c);
        db = new CooBufferDatabaseAdapter(c);
    }
    /**
     * With factorymode 1, every installed package is returned, forbidden ones included with
     * appType 0. With any other value, only packages with appType 1 are returned. The order is the
     * one PackageManager lists them in.
     */
    public List<AppInfo> getAllAppList(boolean showSys,int factorymode){
        List<AppInfo> appList = new ArrayList<>();
        List<PackageInfo> installedPackages = c.getPackageManager().getInstalledPackages(0);

        String[] columnlist_allApps = {"_id","packagename","apptype"};
        List<List<String>> datalist_allApps = new ArrayList<List<String>>();
        // If this read fails, the list stays empty, so every installed package is then treated as
        // unseen and logged again.
        try {
            datalist_allApps = this.getAllData("CooLauncherLog", columnlist_allApps, null, null, null, null, "p");
        }catch (Exception ec){
            ec.toString();
        }

        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            AppInfo tmpInfo = new AppInfo();
            tmpInfo.appName = packageInfo.applicationInfo.loadLabel(c.getPackageManager()).toString();
            tmpInfo.packageName = packageInfo.packageName;
            tmpInfo.versionName = packageInfo.versionName;
            tmpInfo.versionCode = packageInfo.versionCode;
            // This one package gets a bundled drawable for appIcon and icon and gets no real icon.
            // All other packages use their own loaded icon for appIcon, icon and icon_real.
            if(tmpInfo.packageName.equals("coostore.cooshare.com.coostore")){
                tmpInfo.appIcon = c.getResources().getDrawable(R.drawable.newanxin360logocoostore);
                tmpInfo.setIcon(c.getResources().getDrawable(R.drawable.newanxin360logocoostore));
            }else {
                tmpInfo.appIcon = packageInfo.applicationInfo.loadIcon(c.getPackageManager());
                tmpInfo.setIcon(packageInfo.applicationInfo.loadIcon(c.getPackageManager()));

                tmpInfo.setIcon_real(packageInfo.applicationInfo.loadIcon(c.getPackageManager()));
            }
            tmpInfo.appType = 1;
            // check all forbidden apps

            String[] columnlist_forbid= {"_id","pname","status"};
            List<List<String>> datalist_forbid = new ArrayList<List<String>>();
            try {
                // The forbid table is read again on each pass of the outer loop, so each package
                // is checked against the table's rows at that moment. A failed read leaves the
                // package allowed.
                datalist_forbid = this.getAllData("CooLauncherForbbid", columnlist_forbid, null, null, null, null, "p");
            }catch (Exception ec){
                ec.toString();
            }
            String forbiddenArray[] = new String[datalist_forbid.size()];
            for(int j=0;j<datalist_forbid.size();j++){
                forbiddenArray[j] = datalist_forbid.get(j).get(1).toString();
            }
            for(int iii=0;iii<forbiddenArray.length;iii++){
                if(tmpInfo.packageName.equals(forbiddenArray[iii])){
                    // Only icon is swapped for the forbid image; appIcon keeps the package's own
                    // icon.
                    tmpInfo.appType = 0;
                    tmpInfo.setIcon(c.getResources().getDrawable(R.drawable.newanxin360logoforbid));
                }
            }
            System.out.println(tmpInfo.packageName + "---------" + tmpInfo.appType);
            boolean isexist = false;
                for (int j = 0; j < datalist_allApps.size(); j++) {
                    // Column 1 is packagename. A package counts as seen if any logged row has its
                    // name, whatever apptype was stored for it.
                    String thispackagename = datalist_allApps.get(j).get(1).toString();
                    int thisapptype = Integer.valueOf(datalist_allApps.get(j).get(2).toString());
                        if (thispackagename.equals(tmpInfo.packageName)) {
                            isexist = true;
                        }
                }
            if(isexist){
                if(factorymode==1) {
                    appList.add(tmpInfo);
                }else{
                    if(tmpInfo.appType ==1) {
                        appList.add(tmpInfo);
                    }
                }
            }else{
                // insert tmpInfo.packageName
                List<Map<String, Object>> mylisti = new ArrayList<Map<String, Object>>() ;
                Map<String, Object> prmsi = new HashMap<String, Object>();
                prmsi.put("packagename", tmpInfo.packageName);
                // apptype is kept here as an Integer object; the buffer's addData stores it in its
                // string form.
                prmsi.put("apptype", tmpInfo.appType);
                mylisti.add(prmsi);
                // Logged in the persistent table read above, and in the buffer for this run.
                this.addData("CooLauncherLog", mylisti, "p");
                this.addData("CooLauncherLog", mylisti);
                if(factorymode==1) {
                    appList.add(tmpInfo);
                }else{
                    if(tmpInfo.appType ==1) {
                        appList.add(tmpInfo);
                    }
                }
            }

        }
        return appList;
    }
    /**
     * Inserts into the buffer. The returned ids come from the buffer table's running counter, not
     * from the persistent store.
     */
    public long[] addData(String tablename,List<Map<String, Object>> prms){
        return db.addData(tablename,prms);
    }
    public long[] addData(String tablename,List<Map<String, Object>> prms, String p){
        return db_persistence.addData(tablename,prms);
    }

    /**
     * Reads from the buffer. argnamelist holds conditions joined by "and", and argvaluelist holds
     * one entry per condition, matched by position.
     */
    public List<List<String>> getAllData(
            String tablename,String[] columnlist,String argnamelist,String[] argvaluelist,String orderby,String limit){
        return db.getAllData(tablename,columnlist,argnamelist,argvaluelist,orderby,limit);
    }

    public List<List<String>> getAllData(
            String tablename,String[] columnlist,String argnamelist,String[] argvaluelist,String orderby,String limit,String p){
        return db_persistence.getAllData(tablename,columnlist,argnamelist,argvaluelist,orderby,limit);
    }

    /**
     * In this class, only the buffer has an update method; persistent rows change only through
     * excuteSql.
     */
    public String updateData(String tablename, Map<String, Object> myValuesPare,
                             String argnamelist, String[] argvaluelist){
        return db.updateData(tablename,myValuesPare,argnamelist,argvaluelist);
    }
    public String deleteData(String tablename, String argnamelist, String[] argvaluelist){
        return db.deleteData(tablename,argnamelist,argvaluelist);
    }
    /**
     * Routes to DBAdapter.deleteData. Its value of p is never read.
     */
    public String deleteData(String tablename, String argnamelist, String[] argvaluelist,String p){
        return db_persistence.deleteData(tablename,argnamelist,argvaluelist);
    }
    /**
     * Passes raw SQL text straight to the persistent store.
     */
    public String excuteSql(String sql){
        return db_persistence.excuteSql(sql);
    }
}
