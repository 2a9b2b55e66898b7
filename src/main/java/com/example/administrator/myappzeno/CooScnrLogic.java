/*
 * Adds a parameter upsert, a formatted clock reading and JSON parsing to the shared tools.
 * setSystemParam queries the buffer's CooGuardSystemParam table, then either updates the matching
 * rows or inserts one, so repeated calls with the same name keep a single row.
 */
package com.example.administrator.myappzeno;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CooScnrLogic extends CooAdrdTools {
    public CooScnrLogic(Context cc){
        super(cc);
    }
    /**
     * Sets paramvalue on the buffer's CooGuardSystemParam row named name, adding the row when
     * there is none.
     */
    public void setSystemParam(String name, String value){
        // The six-argument query reads the buffer. Every existing row with this name gets the new
        // value, so no duplicate is added.
        if(getAllData("CooGuardSystemParam", null, "paramname=?", new String[]{name}, null, null).size() > 0){
            Map<String, Object> prms = new HashMap<String, Object>();
            prms.put("paramvalue", value);
            updateData("CooGuardSystemParam", prms, "paramname=?", new String[]{name});
        }else{
            List<Map<String, Object>> mylist = new ArrayList<Map<String, Object>>();
            Map<String, Object> prms = new HashMap<String, Object>();
            prms.put("paramname", name);
            prms.put("paramvalue", value);
            mylist.add(prms);
            addData("CooGuardSystemParam", mylist);
        }
    }
    public String getPhoneTime(){
        // The pattern uses a 24-hour clock and the device's default time zone. SimpleDateFormat is
        // not thread-safe, so a new one is built on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }
    public JSONObject ParseJson(String s) throws JSONException {
        return new JSONObject(s);
    }
    public JSONArray ParseJsonArray(String s) throws JSONException {
        return new JSONArray(s);
    }
}
