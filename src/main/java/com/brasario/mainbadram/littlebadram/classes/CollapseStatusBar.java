package com.brasario.mainbadram.littlebadram.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Closes the notification shade after a notification action (not allowed to apps from Android 12 on). */
public class CollapseStatusBar {

    public static void collapseStatusBar(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
}
