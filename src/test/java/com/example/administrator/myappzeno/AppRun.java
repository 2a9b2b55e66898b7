/*
 * Drives the app inside Robolectric from system properties and prints what happens at each step.
 * It fakes a device id and a Settings launcher activity, installs each package named in -Dapps and
 * runs the install receiver on it, then opens MainActivity and prints its list. Finally it sends
 * -Dmsg to the app. It then either prints the launcher log, or answers the password dialog and
 * prints the resulting broadcasts, the started activity and the notification.
 */
package com.example.administrator.myappzeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part, run by the README's start command (not a test): installs the packages of
 * -Dapps, opens the launcher, delivers -Dmsg and answers the password dialog with -Dpassword.
 * The server's address is the setting -Dmyappzeno.server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        ReceiversTest.installSettings(app);
        // An unset or empty -Dapps splits into one empty name, which the check below skips.
        for (String name : System.getProperty("apps", "").split(",")) {
            if (!name.isEmpty()) {
                LauncherTest.install(app, name, name);
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)).setClass(app, MyReceiverInstallControl.class));
                // Broadcasts are delivered on the main looper, so idling it runs the receiver
                // before the next package is handled.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("installed " + name);
            }
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.applist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppInfo info = (AppInfo) list.getAdapter().getItem(i);
            System.out.println("launcher shows: " + info.appName + " (" + info.packageName + ")");
        }
        String msg = System.getProperty("msg");
        if (msg == null) {
            return;
        }
        app.sendBroadcast(new Intent("cooKillerMsg").putExtra("msg", msg));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without a dialog, any effect of the message shows in the launcher log, so that table is
        // printed instead.
        if (dialog == null) {
            System.out.println("CooLauncherLog: " + new CooAdrdTools(app).getAllData("CooLauncherLog", null, null, null, null, null));
            return;
        }
        System.out.println("dialog: " + shadowOf(dialog).getTitle());
        ReceiversTest.answer(app, dialog, System.getProperty("password", ""));
        // Only launcher-to-killer broadcasts are printed, because the recorded list also holds the
        // broadcasts this run sent itself.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getAction().equals("cooLaucherToKillerMsg")) {
                System.out.println("broadcast: " + sent.getAction() + " msg=" + sent.getStringExtra("msg"));
            }
        }
        // getNextStartedActivity also removes the intent from the shadow's queue of started
        // activities.
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + (started == null ? "nothing" : started.getComponent().flattenToShortString()));
        System.out.println("notification: " + ReceiversTest.lastNotification(app));
    }
}
