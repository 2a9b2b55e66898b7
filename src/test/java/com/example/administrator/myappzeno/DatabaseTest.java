/*
 * Checks the two stores behind CooAdrdTools: the in-memory buffer, reached by the six-argument
 * calls, and the SQLite store, reached by passing "p" as an extra last argument. It covers
 * conditional get, update and delete on the buffer; insert, delete and raw SQL on SQLite; the
 * one-time copy of SQLite rows into the buffer; and the buffer's built-in self-check.
 */
package com.example.administrator.myappzeno;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyBuffer() {
        // Dropping the static buffer makes every test start from an empty one, whatever earlier
        // tests left there.
        CooBufferDatabase.DB = null;
    }

    /**
     * Builds a one-row list from alternating keys and values; for example, rows("a", 1) gives
     * [{a=1}]. An odd argument count throws.
     */
    static List<Map<String, Object>> rows(Object... keyValues) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> row = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        list.add(row);
        return list;
    }

    @Test
    public void bufferAddsGetsUpdatesAndDeletesUnderConditions() {
        CooAdrdTools cat = new CooAdrdTools(app);
        String[] cols = {"_id", "paramname", "paramvalue"};
        // Buffer ids start at 0 and rise by one per insert, so rows a, b and c get ids 0, 1 and 2.
        assertEquals(0, cat.addData("CooGuardSystemParam", rows("paramname", "a", "paramvalue", 5))[0]);
        assertEquals(1, cat.addData("CooGuardSystemParam", rows("paramname", "b", "paramvalue", "7"))[0]);
        cat.addData("CooGuardSystemParam", rows("paramname", "c", "paramvalue", "9"));

        // Of the values 5, "7" and "9", only "7" lies between "6" and "8", so only row 1 comes
        // back.
        assertEquals(Arrays.asList(Arrays.asList("1", "b", "7")),
                cat.getAllData("CooGuardSystemParam", cols, "paramvalue>=? and paramvalue<=?", new String[]{"6", "8"}, null, null));
        Map<String, Object> set = new HashMap<String, Object>();
        set.put("paramvalue", "1");
        cat.updateData("CooGuardSystemParam", set, "paramname=? and paramvalue<=?", new String[]{"c", "9"});
        assertEquals(Arrays.asList(Arrays.asList("2", "c", "1")),
                cat.getAllData("CooGuardSystemParam", cols, "paramname=?", new String[]{"c"}, null, null));
        // Rows a (5) and c (now "1") are both at most "5", so only b survives.
        cat.deleteData("CooGuardSystemParam", "paramvalue<=?", new String[]{"5"});
        assertEquals(Arrays.asList(Arrays.asList("1", "b", "7")),
                cat.getAllData("CooGuardSystemParam", null, null, null, null, null));
    }

    @Test
    public void persistentStoreAddsGetsDeletesAndRunsSql() {
        CooAdrdTools cat = new CooAdrdTools(app);
        // With "p" the ids come from SQLite's autoincrement key, so the expected row uses ids[0]
        // rather than a fixed number.
        long[] ids = cat.addData("CooLauncherForbbid", rows("pname", "com.game.one", "status", "1"), "p");
        cat.addData("CooLauncherForbbid", rows("pname", "com.game.two", "status", "1"), "p");
        assertEquals(Arrays.asList(Arrays.asList(String.valueOf(ids[0]), "com.game.one", "1")),
                cat.getAllData("CooLauncherForbbid", null, "pname=?", new String[]{"com.game.one"}, null, null, "p"));
        assertEquals("1", cat.deleteData("CooLauncherForbbid", "pname=?", new String[]{"com.game.one"}, "p"));
        // The raw update sets status to 0 on the one row left after the delete.
        assertEquals("1", cat.excuteSql("update CooLauncherForbbid set status='0'"));
        assertEquals(Arrays.asList(Arrays.asList("com.game.two", "0")),
                cat.getAllData("CooLauncherForbbid", new String[]{"pname", "status"}, null, null, null, null, "p"));
    }

    @Test
    public void bufferIsFilledFromPersistentRowsOnce() {
        // The row goes straight into SQLite while the buffer is empty. Three tools objects are
        // then made, and the buffer must still hold the row exactly once.
        new DBAdapter(app).addData("CooLauncherLog", rows("packagename", "com.game.one", "apptype", "1"));
        new CooAdrdTools(app);
        new CooAdrdTools(app);
        assertEquals(Arrays.asList(Arrays.asList("com.game.one", "1")),
                new CooAdrdTools(app).getAllData("CooLauncherLog", new String[]{"packagename", "apptype"}, null, null, null, null));
    }

    @Test
    public void selfCheckSeedsTable1OnlyWhileBufferIsEmpty() {
        // The self-check seeds table_1 and changes its first row. After that table is cleared, a
        // second call must not seed it again.
        CooBufferDatabaseAdapter.test();
        assertEquals(1, CooBufferDatabase.DB.size());
        assertEquals("table_1", CooBufferDatabase.DB.get(0).Tname);
        assertEquals("changed value", CooBufferDatabase.DB.get(0).T.get(0).get("uname"));
        CooBufferDatabase.DB.get(0).T.clear();
        CooBufferDatabaseAdapter.test();
        assertEquals(0, CooBufferDatabase.DB.get(0).T.size());
    }
}
