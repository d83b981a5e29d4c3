/*
 * Stand-in for the Xiaomi app-store update SDK (not served by any registry here): there is no
 * store to ask, so every check reports that no update is available.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.util.Log;

public class XiaomiUpdateAgent {
    public static void update(Context context, boolean onlyWifi) {
        Log.i("XiaomiUpdateAgent", "update check for " + context.getPackageName() + ": no update");
    }
}
