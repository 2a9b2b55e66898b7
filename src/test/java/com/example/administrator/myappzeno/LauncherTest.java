/*
 * Checks the app list the launcher shows against installed and forbidden packages. Before each
 * test the buffer is reset, three fake packages are installed and com.game.two is marked forbidden
 * in the SQLite store. One test opens MainActivity and reads its rows; the other calls
 * getAllAppList in mode 1.
 */
package com.example.administrator.myappzeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        CooBufferDatabase.DB = null;
        install(app, "com.game.one", "Game One");
        install(app, "com.game.two", "Game Two");
        install(app, "coostore.cooshare.com.coostore", "Store");
        new CooAdrdTools(app).addData("CooLauncherForbbid", DatabaseTest.rows("pname", "com.game.two", "status", "1"), "p");
    }

    /**
     * Registers a package with the shadow package manager; the label becomes the app name the
     * launcher displays. AppRun and ReceiversTest reuse this method.
     */
    static void install(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void launcherListsInstalledAppsButForbiddenOnes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.applist);
        Map<String, TextView> shown = new HashMap<String, TextView>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are keyed by their visible text, which getView sets to the app name.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            shown.put(row.getText().toString(), row);
        }
        assertTrue(shown.containsKey("Game One"));
        assertFalse(shown.containsKey("Game Two"));
        // The store package gets its own drawable rather than its installed icon.
        assertEquals(R.drawable.newanxin360logocoostore,
                shadowOf(shown.get("Store").getCompoundDrawables()[0]).getCreatedFromResId());
        // A second launch must not add another log row for the forbidden package, either in the
        // buffer or in SQLite.
        Robolectric.setupActivity(MainActivity.class);
        CooAdrdTools cat = new CooAdrdTools(app);
        assertEquals(1, cat.getAllData("CooLauncherLog", null, "packagename=?", new String[]{"com.game.two"}, null, null).size());
        assertEquals(1, cat.getAllData("CooLauncherLog", null, "packagename=?", new String[]{"com.game.two"}, null, null, "p").size());
    }

    @Test
    public void factoryModeListsForbiddenAppsWithForbidIconAndType0() {
        // Mode 1 keeps forbidden packages in the list, marked with type 0 and the forbid icon,
        // whereas mode 0 drops them.
        List<AppInfo> apps = new CooAdrdTools(app).getAllAppList(false, 1);
        AppInfo forbidden = null;
        for (AppInfo info : apps) {
            if (info.packageName.equals("com.game.two")) {
                forbidden = info;
            }
        }
        assertEquals(0, forbidden.appType);
        assertEquals(R.drawable.newanxin360logoforbid, shadowOf(forbidden.getIcon()).getCreatedFromResId());
    }
}
