/*
 * Keeps an in-memory, table-like store in CooBufferDatabase's static list, so every instance in
 * the process reads and writes the same rows. Each table holds rows as maps from column name to
 * string, along with a running _id counter and a last-update time that each write resets. DBisOK
 * and DBini create the three fixed tables lazily, and the first constructor call also copies rows
 * in from DBAdapter. Reads, updates and deletes take a where string split on "and" plus a value
 * array matched by position. checkGotit decides for each row whether every condition holds, and
 * CurLine turns a matching row into a list of strings.
 */
package com.example.administrator.myappzeno;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CooBufferDatabaseAdapter {
    private static final String DATABASE_NAME = "cooLauncherDB";
    /**
     * DBini adds the tables in this order, so position i in the static list holds tableList[i]
     * until something else replaces that list.
     */
    public static final String[] tableList = new String[]{"CooLauncherLog","CooGuardSystemParam","CooLauncherForbbid"};
    /**
     * Keys are "column_" plus a table name. The map is static but is filled only by the
     * constructor, so before any instance exists it has no entries for CurLine's default columns.
     */
    public static final Map<String,String[]> columnSet = new HashMap<String,String[]>();
    public static final String[] column_CooLauncherLog = new String[]{"_id","packagename","apptype"};
    public static final String[] column_CooGuardSystemParam = new String[]{"_id","paramname","paramvalue"};
    public static final String[] column_CooLauncherForbbid = new String[]{"_id","pname","status"};

    public CooBufferDatabaseAdapter(Context ctx){
        columnSet.put("column_CooLauncherLog",column_CooLauncherLog);
        columnSet.put("column_CooGuardSystemParam",column_CooGuardSystemParam);
        columnSet.put("column_CooLauncherForbbid",column_CooLauncherForbbid);
        // DBisOK creates the tables when the list is null and then returns true. This block
        // therefore runs only on the first construction in a process, and the inner null check
        // always passes.
        if(CooBufferDatabase.DB == null && DBisOK()){
            if(CooBufferDatabase.DB !=null) {
                DBAdapter db_persistence = new DBAdapter(ctx);
                for (int i = 0; i < tableList.length; i++) {
                    List<List<String>> datalist_persistence = db_persistence.getAllData(tableList[i], columnSet.get("column_" + tableList[i]), null, null, null, null);
                    if (datalist_persistence.size() > 0) {
                        for (int dbIndex = 0; dbIndex < CooBufferDatabase.DB.size(); dbIndex++) {
                            if (CooBufferDatabase.DB.get(dbIndex).Tname.equals(tableList[i])) {
                                for (int j = 0; j < datalist_persistence.size(); j++) {
                                    List<Map<String, Object>> mylist = new ArrayList<Map<String, Object>>();
                                    Map<String, Object> prms = new HashMap<String, Object>();
                                    // Rows come back in columnSet order, so index k in a
                                    // persistent row lines up with column k. DB.get(i) is the same
                                    // table as tableList[i] because of the order DBini uses. _id
                                    // is left out, so each copied row gets a new buffer _id from
                                    // maxIndex.
                                    for (int k = 0; k < columnSet.get("column_" + CooBufferDatabase.DB.get(i).Tname).length; k++) {
                                        if(columnSet.get("column_" + CooBufferDatabase.DB.get(i).Tname)[k].equals("_id")==false) {
                                            prms.put(columnSet.get("column_" + CooBufferDatabase.DB.get(i).Tname)[k], datalist_persistence.get(j).get(k).toString());
                                        }
                                    }
                                    mylist.add(prms);
                                    addData(tableList[i], mylist);
                                }

                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns true in both branches; its only effect is to create the tables on first use.
     */
    public static boolean DBisOK(){
        if (CooBufferDatabase.DB == null) {
            CooBufferDatabaseAdapter.DBini();
            return true;
        }else {
            return true;
        }
    }
    /**
     * Replaces any existing list, so buffered rows are dropped. All three tables start empty with
     * maxIndex 0 and one shared timestamp.
     */
    public static void DBini(){
        CooBufferDatabase.DB = new ArrayList<CooBufferTable>();
        CooBufferDatabase.DBname = DATABASE_NAME;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);

        for(int i=0;i<tableList.length;i++){
            CooBufferTable cbt = new CooBufferTable();
            cbt.T = new ArrayList<Map<String, Object>>();
            cbt.Tname = tableList[i];
            cbt.LastUpdateTime = str;
            CooBufferDatabase.DB.add(cbt);
        }
        System.out.println("DB ini");
    }
    /**
     * Acts only while the list is null. Afterwards the list holds only table_1, and DBisOK treats
     * the list as present and does not add the standard tables. Lookups for those tables then get
     * index -1.
     */
    public static  String test(){
        if(CooBufferDatabase.DB==null) {
            CooBufferTable cbt_1 = new CooBufferTable();
            cbt_1.T = new ArrayList<Map<String, Object>>();
            cbt_1.Tname = "table_1";

            Map<String, Object> prmsi = new HashMap<String, Object>();
            prmsi.put("uname", "zeno is the correct column value");
            cbt_1.T.add(prmsi);

            CooBufferDatabase.DB = new ArrayList<CooBufferTable>();
            CooBufferDatabase.DBname = "db_1";

            CooBufferDatabase.DB.add(cbt_1);

            CooBufferDatabase.DB.get(0).T.get(0).put("uname", "changed value");
        }
        return "";
    }
    /**
     * Copies each input map into a new row whose _id is the table's current maxIndex, storing
     * every value through toString. A null value throws inside the try, and that column is left
     * out of the row. An input "_id" key overwrites the counter value in the row but not in the
     * returned ids. Example: maxIndex 5 and two maps give ids {5, 6} and leave maxIndex at 7. An
     * unknown table name gives index -1, and DB.get then throws.
     */
    public long[] addData(String tablename,List<Map<String, Object>> prms){
        long[] id = new long[prms.size()];
        int tindex = this.getTableIndex(tablename);

            if(DBisOK()) {
                for (int j = 0; j < prms.size(); j++) {
                    Map<String, Object> prmsi = new HashMap<String, Object>();
                    prmsi.put("_id", CooBufferDatabase.DB.get(tindex).maxIndex);
                    Iterator iter = prms.get(j).entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        try {
                            Object val = entry.getValue();
                            prmsi.put((String) entry.getKey(), val.toString());
                        } catch (Exception ec) {
                            ec.toString();
                        }
                    }
                    id[j] = CooBufferDatabase.DB.get(tindex).maxIndex;
                    CooBufferDatabase.DB.get(tindex).T.add(prmsi);
                    CooBufferDatabase.DB.get(tindex).maxIndex += 1;
                }
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String str = formatter.format(curDate);
                CooBufferDatabase.DB.get(tindex).LastUpdateTime = str;
            }
        return id;
    }
    public int getTableIndex(String tablename){
        // Scans the list in order and returns the index of the first table with that name, or -1
        // if none matches. Callers pass the result straight to DB.get.
        int rt = -1;
        for(int i=0;i<CooBufferDatabase.DB.size();i++){
            if(CooBufferDatabase.DB.get(i).Tname.equals(tablename)){
                rt = i;
                break;
            }
        }
        return rt;
    }
    /**
     * Starts a counter at the number of conditions and decrements it for each condition this row
     * satisfies, returning true only when it reaches zero. A null or empty condition array
     * therefore selects every row. The column name is the text before "=", trimmed. If it contains
     * "<" or ">", both row value and argument are parsed as doubles and compared with <= or >=;
     * otherwise the row value's string must equal the argument exactly. Example: "apptype<=?" with
     * value "1" on a row whose apptype is "0" gives 0.0 <= 1.0, counter 1 to 0, true.
     */
    public boolean checkGotit(String[] argnamelist_a,String[] argvaluelist,Map<String, Object> cbt_row){
        if(argnamelist_a==null){return true;}
        int ifGotitCounter = argnamelist_a.length;
        for (int x = 0; x < argnamelist_a.length; x++) {
            String splitEqual = argnamelist_a[x].split("=")[0].trim();
            if (splitEqual.contains("<") || splitEqual.contains(">")) {
                if (splitEqual.contains("<")) {
                    String splitEqual_a = splitEqual.split("<")[0];
                    if (Double.parseDouble(cbt_row.get(splitEqual_a).toString()) <=
                            Double.parseDouble(argvaluelist[x])) {
                        ifGotitCounter--;
                    }
                }
                if (splitEqual.contains(">")) {
                    String splitEqual_a = splitEqual.split(">")[0];
                    if (Double.parseDouble(cbt_row.get(splitEqual_a).toString()) >=
                            Double.parseDouble(argvaluelist[x])) {
                        ifGotitCounter--;
                    }
                }
            }else{
                if (cbt_row.get(argnamelist_a[x].split("=")[0].trim()).toString().equals(argvaluelist[x])) {
                    ifGotitCounter--;
                }
            }
        }
        if(ifGotitCounter==0){
            return true;
        }else{
            return false;
        }
    }
    public List<List<String>> getAllData(
            String tablename,String[] columnlist,String argnamelist,String[] argvaluelist,String orderby,String limit){
        // Rows come back in insertion order. A null where string becomes an empty condition array,
        // so every row matches. A null columnlist falls back to the table's default columns in
        // CurLine.
        List<List<String>> returnTable = new ArrayList<List<String>>();
        String[] argnamelist_a = null;
        if(argnamelist!=null) {
            argnamelist_a = argnamelist.split("and");
        }else{
            argnamelist_a = new String[0];
        }
        if(argvaluelist==null){
            argvaluelist = new String[0];
        }
        if(DBisOK()){
            int theTableIndex = getTableIndex(tablename);
            for(int i=0;i<CooBufferDatabase.DB.get(theTableIndex).T.size();i++){
                if(checkGotit(argnamelist_a,argvaluelist, CooBufferDatabase.DB.get(theTableIndex).T.get(i))) {
                    returnTable.add(CurLine(CooBufferDatabase.DB.get(theTableIndex),i,columnlist));
                }
            }
        }
        return returnTable;
    }
    /**
     * Each value in myValuesPare is cast to String before it is stored, so every value must be a
     * String. Keys a row lacks are added to that row. The update time is reset even when no row
     * matches, and the result is always "1".
     */
    public String updateData(String tablename, Map<String, Object> myValuesPare,
                             String argnamelist, String[] argvaluelist){
        String[] argnamelist_a = null;
        if(argnamelist!=null) {
            argnamelist_a = argnamelist.split("and");
        }else{
            argnamelist_a = new String[0];
        }
        if(argvaluelist==null){
            argvaluelist = new String[0];
        }
        if(DBisOK()) {
            int theTableIndex = getTableIndex(tablename);
            for (int i = CooBufferDatabase.DB.get(theTableIndex).T.size()-1; i >=0; i--) {
                if (checkGotit(argnamelist_a, argvaluelist, CooBufferDatabase.DB.get(theTableIndex).T.get(i))) {
                    Iterator iter = myValuesPare.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        CooBufferDatabase.DB.get(theTableIndex).T.get(i).put((String) entry.getKey(),(String) entry.getValue());
                    }
                }
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String str = formatter.format(curDate);
            CooBufferDatabase.DB.get(theTableIndex).LastUpdateTime = str;
        }
        return "1";
    }
    /**
     * Walks from the last row down, so remove(i) only shifts rows that have already been checked.
     * maxIndex is not lowered, so later inserts never reuse a deleted _id.
     */
    public String deleteData(String tablename, String argnamelist, String[] argvaluelist) {
        String[] argnamelist_a = null;
        if(argnamelist!=null){
            argnamelist_a = argnamelist.split("and");
        }else{
            argnamelist_a = new String[0];
        }
        if(argvaluelist==null) {
            argvaluelist = new String[0];
        }
        if(DBisOK()) {
            int theTableIndex = getTableIndex(tablename);
            for (int i = CooBufferDatabase.DB.get(theTableIndex).T.size()-1; i >=0; i--) {
                if (checkGotit(argnamelist_a, argvaluelist, CooBufferDatabase.DB.get(theTableIndex).T.get(i))) {
                    CooBufferDatabase.DB.get(theTableIndex).T.remove(i);
                }
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String str = formatter.format(curDate);
            CooBufferDatabase.DB.get(theTableIndex).LastUpdateTime = str;
        }
        return "1";
    }
    /**
     * Builds the row's values as strings in columnlist order. If the row lacks a column, the map
     * gives null and toString then throws.
     */
    public List<String> CurLine(CooBufferTable theTable,int rowIndex,String[] columnlist){
        if(columnlist==null){
            columnlist = columnSet.get("column_"+theTable.Tname);
        }
                    List<String> r = new ArrayList<String>();
                    for (int j = 0; j < columnlist.length; j++) {
                            r.add(theTable.T.get(rowIndex).get(columnlist[j]).toString());
                    }
                    return r;
    }
}
