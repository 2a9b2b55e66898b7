/*
 * Returns the device id that the telephony service reports, which needs the phone-state
 * permission.
 */
package com.example.administrator.myappzeno;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CooSysTools {
    public static String getImei(Context c){
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
