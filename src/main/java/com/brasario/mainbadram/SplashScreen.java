/*
 * Startup screen that prepares preferences, starts the polling service and clears a saved-files
 * folder on external storage. After a 3 second delay it opens either the course list or
 * registration. When PreferenceUtils holds a password, the list screen opens; without one, default
 * user values are written first and Register opens. The User1 preferences are kept in the public
 * static field sp.
 */
package com.brasario.mainbadram;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.util.FileUtility;
import com.brasario.mainbadram.classes.PreferenceUtils;

import java.io.File;

public class SplashScreen extends AppCompatActivity {
    public static SharedPreferences sp;
    private static final int delayMillis = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // sp must be assigned before IniShared runs, because the first-run branch writes its
        // defaults through it.
        sp = getApplicationContext().getSharedPreferences("User1", Context.MODE_PRIVATE);
        IniShared();

        SharedPreferences prefs_login = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs_login.edit();
        // Both code entries in the Prefs file are overwritten on every launch, whatever was stored
        // before.
        editor.putString("myCode1", "00000000");
        editor.putString("myCode2", "00000000");
        editor.apply();
        Intent intent_Srv = new Intent(SplashScreen.this, Srv_Check.class);
        // Srv_Check is started on every launch, and because it returns START_STICKY the system may
        // recreate it later.
        startService(intent_Srv);
        deleteSavedFiles();
        final View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

    }

    private void IniShared() {
        if (PreferenceUtils.getPassword(this)!=null){
            // Not first run
            PreferenceUtils.firstRunForSettingsTempDevice(false, getApplicationContext());
            // Each branch posts its navigation on a Handler after delayMillis, then finishes the
            // splash so Back does not return to it.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // This method will be executed once the timer is over
                    Intent i = new Intent(SplashScreen.this, list_doure_pice_device_from_server.class);
                    startActivity(i);
                    finish();
                }
            }, delayMillis);
        }else{
            // first Run
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("Username", "");
            editor.putString("Pass", "");
            editor.putString("City", "all");
            editor.putString("Pay", "0");
            editor.putString("Tell", "");
            // commit writes synchronously, so the defaults are stored before the navigation is
            // scheduled.
            editor.commit();
            PreferenceUtils.firstRunForSettingsTempDevice(true, getApplicationContext());
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // This method will be executed once the timer is over
                    Intent i = new Intent(SplashScreen.this,Register.class);
                    startActivity(i);
                    finish();
                }
            }, delayMillis);
        }
    }

    /**
     * Removes the BrasaRio/MainBadram folder under external storage along with its contents;
     * nothing happens if the path is missing or is not a directory.
     */
    void deleteSavedFiles(){
        File dir1 = new File(Environment.getExternalStorageDirectory().getPath(),
                "/BrasaRio/MainBadram");
        if (dir1.isDirectory())
        {
            FileUtility.deleteDirectory(dir1);
        }
    }
}
