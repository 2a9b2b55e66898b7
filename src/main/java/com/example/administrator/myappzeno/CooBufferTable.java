/*
 * One buffer table: its rows, name, last write time and next _id.
 */
package com.example.administrator.myappzeno;

import java.util.List;
import java.util.Map;

public class CooBufferTable {
    public List<Map<String, Object>> T;
    public String Tname;
    public String LastUpdateTime;
    public int maxIndex = 0;
}
