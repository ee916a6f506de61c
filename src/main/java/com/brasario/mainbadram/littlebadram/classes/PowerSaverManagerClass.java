/*
 * Sends the user, once per install, to the first maker power-saver or auto-start settings screen
 * that this device can open, so that background readings are less likely to be stopped. A private
 * preferences flag records that a screen was shown. The fixed candidate array is tried in order,
 * and only the first activity the PackageManager resolves is started. Where no candidate resolves,
 * nothing opens and the flag stays unset, so each later call scans the array again.
 */
package com.brasario.mainbadram.littlebadram.classes;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Opens the phone maker's power-saver (auto-start / protected apps) screen, where the phone has one, so that the
 * station readings keep coming in the background. Shown once per install.
 */
public class PowerSaverManagerClass {

    /**
     * The preferences file and key of the once-only flag; renaming either makes every install show
     * the screen again.
     */
    private static final String PREFS = "powerSaver";
    private static final String KEY_SHOWN = "powerSaverShown";

    /**
     * Several makers offer more than one screen; a device that resolves more than one entry gets
     * only the earliest.
     */
    private static final ComponentName[] POWER_SAVER_SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
    };

    public static void startPowerSaverIntent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SHOWN, false)) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        for (ComponentName screen : POWER_SAVER_SCREENS) {
            Intent intent = new Intent().setComponent(screen);
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                // The flag is applied before startActivity, so a start that throws still counts as
                // shown.
                prefs.edit().putBoolean(KEY_SHOWN, true).apply();
                context.startActivity(intent);
                return;
            }
        }
    }
}
