/*
 * Checks the app's broadcast handling against a stub sync server that is started once per class.
 * Install broadcasts must forbid added or replaced packages, record the last one as the appInstall
 * parameter and release removed ones. A "package|type" message must set that package's apptype. A
 * kill message must raise the parent-password dialog, and the server checks the answer before
 * Settings is opened. Each test resets the buffer and points the server property at the stub.
 */
package com.example.administrator.myappzeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    static Process server;
    static String address;
    Application app = RuntimeEnvironment.getApplication();
    CooAdrdTools cat;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 gets a free port from the system; the socket is closed again so the
        // Python stub can bind that port.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        server = new ProcessBuilder("python3", "stubs/sync_server.py", String.valueOf(port), "secret").inheritIO().start();
        // Polls up to 100 times at 100 ms, about ten seconds in all, until the stub accepts a
        // connection.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        address = "http://127.0.0.1:" + port;
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() {
        // The static buffer is dropped first, so the tools object below starts from an empty one.
        CooBufferDatabase.DB = null;
        cat = new CooAdrdTools(app);
        // Set in every test because MyHttpequest reads the property on each request.
        System.setProperty("myappzeno.server", address);
    }

    /**
     * Delivers a package broadcast straight to the install receiver and idles the main looper, so
     * its onReceive has run by the time this returns.
     */
    void sendPackage(String action, String packageName) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)).setClass(app, MyReceiverInstallControl.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the forbidden rows for one package from the SQLite store, as [pname, status] pairs.
     */
    List<List<String>> forbidden(String packageName) {
        return cat.getAllData("CooLauncherForbbid", new String[]{"pname", "status"}, "pname=?", new String[]{packageName}, null, null, "p");
    }

    String appInstall() {
        // Throws if no appInstall row exists yet, so callers use it only after an install
        // broadcast.
        return cat.getAllData("CooGuardSystemParam", new String[]{"paramvalue"}, "paramname=?", new String[]{"appInstall"}, null, null).get(0).get(0);
    }

    @Test
    public void installControlForbidsAddedAndReplacedAndReleasesRemoved() {
        LauncherTest.install(app, "com.game.one", "Game One");
        sendPackage(Intent.ACTION_PACKAGE_ADDED, "com.game.one");
        assertEquals(Arrays.asList(Arrays.asList("com.game.one", "1")), forbidden("com.game.one"));
        assertEquals("com.game.one", appInstall());
        // Mode 0 must already leave out the newly forbidden package.
        for (AppInfo info : cat.getAllAppList(false, 0)) {
            assertFalse(info.packageName.equals("com.game.one"));
        }
        // A replaced package that was never installed is forbidden too.
        sendPackage(Intent.ACTION_PACKAGE_REPLACED, "com.game.two");
        assertEquals(Arrays.asList(Arrays.asList("com.game.two", "1")), forbidden("com.game.two"));
        assertEquals("com.game.two", appInstall());
        sendPackage(Intent.ACTION_PACKAGE_REMOVED, "com.game.one");
        assertEquals(0, forbidden("com.game.one").size());
        // Two installs leave one parameter row, so the appInstall value was updated in place.
        assertEquals(1, cat.getAllData("CooGuardSystemParam", null, null, null, null, null).size());
    }

    @Test
    public void appTypeMessageSetsApptypeOfThatPackage() {
        cat.addData("CooLauncherLog", DatabaseTest.rows("packagename", "com.game.one", "apptype", "1"));
        cat.addData("CooLauncherLog", DatabaseTest.rows("packagename", "com.game.two", "apptype", "1"));
        // The message names a package and its new type, separated by a bar; only that package's
        // row changes.
        app.sendBroadcast(new Intent("cooKillerMsg").putExtra("msg", "com.game.one|0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Arrays.asList("com.game.one", "0"), Arrays.asList("com.game.two", "1")),
                cat.getAllData("CooLauncherLog", new String[]{"packagename", "apptype"}, null, null, null, null));
    }

    /** The host's settings app, with a launcher activity. */
    static void installSettings(Application app) {
        // Gives the Settings package a MAIN/LAUNCHER activity, so a launch intent for it can
        // resolve.
        LauncherTest.install(app, "com.android.settings", "Settings");
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, launcher);
    }

    AlertDialog askPassword() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // From here on, the telephony shadow reports this device id.
        shadowOf(tm).setDeviceId("356938035643809");
        // This kill message for com.game.one is expected to raise the password dialog.
        app.sendBroadcast(new Intent("cooKillerMsg").putExtra("msg", "com.game.one_Killed"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入家长授权密码", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    static String lastNotification(Application app) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Null when nothing was posted; otherwise the title of the most recent notification.
        return all.isEmpty() ? null : all.get(all.size() - 1).extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * True once any broadcast to the killer has carried setting_allowed.
     */
    boolean allowedBroadcastSent() {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("cooLaucherToKillerMsg".equals(sent.getAction()) && "setting_allowed".equals(sent.getStringExtra("msg"))) {
                return true;
            }
        }
        return false;
    }

    static void answer(Application app, AlertDialog dialog, String password) throws Exception {
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the request runs on its own thread, whose calls into the platform wait for the main looper
        for (int i = 0; i < 200 && !"wrong password".equals(lastNotification(app)) && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void parentPasswordOpensSettingsOnlyWhenServerAllows() throws Exception {
        installSettings(app);

        // A wrong password posts a notice and sends no allow broadcast.
        answer(app, askPassword(), "wrong");
        assertEquals("wrong password", lastNotification(app));
        assertFalse(allowedBroadcastSent());

        AlertDialog dialog = askPassword();
        // Cancelling the dialog posts a different notice.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("show alert box", lastNotification(app));

        answer(app, askPassword(), "secret");
        assertTrue(allowedBroadcastSent());
        assertEquals("com.android.settings", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Exactly one activity is started, the Settings launch, and nothing after it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
