/*
 * Holds the process-wide list of buffer tables and the buffer's name.
 */
package com.example.administrator.myappzeno;

import java.util.List;

public class CooBufferDatabase {
    public static List<CooBufferTable>DB;
    public static String DBname;
}
