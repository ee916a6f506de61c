/*
 * Static helpers that read and write SharedPreferences for the rest of the app: threshold arrays
 * stored as comma-joined text, per-key switch flags, the running work counter used by
 * GetDataForegroundService, and the date of the last snoozed warning per device and sensor.
 * Callers pass the preferences file name for most helpers; the work counter uses its own fixed
 * file and key.
 */
package com.brasario.mainbadram.littlebadram.classes;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;
import java.util.StringTokenizer;

public class PreferencesConfig {

    private static final String KEY = "myDateKey";
    private static final String WORK_MANAGER_KEY = "myWorkManagerKey";
    private static final String SHARED_PREFS = "dateSharedPrefsSimplePlot";

    /**
     * Stores the array as text with a trailing comma, e.g. {20.5, 30.0} becomes "20.5,30.0,".
     */
    public static void saveTempSettingInPref(Context context, String PREF_NAME, String PREF_KEY, double[] temp)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit();

        StringBuilder str=new StringBuilder();
        for (double j : temp) {
            str.append(j).append(",");
        }
        editor.putString(PREF_KEY, str.toString());

        editor.apply();
    }

    /**
     * Always returns five values: 1000 for each when the key is missing or holds an empty string;
     * a stored string with fewer than five numbers makes nextToken throw NoSuchElementException.
     */
    public static double[] readTempSettingFromPref(Context context,String PREF_NAME,String PREF_KEY)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        if (pref.contains(PREF_KEY))
        {
            String savedString = pref.getString(PREF_KEY, "1000.0");
            double[] savedList = new double[5];

            if (!Objects.equals(savedString, ""))
            {
                // StringTokenizer skips the empty piece after the trailing comma, so only the five
                // numbers are parsed.
                StringTokenizer st = new StringTokenizer(savedString, ",");
                for (int i = 0; i < 5; i++)
                    savedList[i] = Double.parseDouble(st.nextToken());
            }
            else
            {

                for (int i = 0; i < 5; i++)
                    savedList[i] = 1000;
            }
            return savedList;
        }
        else
        {
            return new double[] {1000,1000,1000,1000,1000};
        }
    }

    public static void removeDataFromPref(Context context,String PREF_NAME,String PREF_KEY)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(PREF_KEY);
        editor.apply();
    }


    public static void setSwitchCheched(Context context,String PREF_NAME,String KEY, boolean check)
    {
        // The "switchCheck" suffix keeps this flag apart from other values stored under the same
        // base key.
        String PREF_KEY=KEY+"switchCheck";
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREF_KEY,check);
        editor.apply();
    }

    public static boolean getSwitchIsChecked(Context context,String PREF_NAME,String KEY)
    {
            String PREF_KEY=KEY+"switchCheck";
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
            // A switch that was never saved reads as unchecked.
            return pref.getBoolean(PREF_KEY,false);
    }

    public static void saveWorkNumber(Context context, int workInt)
    {
        SharedPreferences sharedPreferencesWork = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferencesWork.edit();
        myEdit.putInt(WORK_MANAGER_KEY,workInt);
        // Written synchronously with commit, unlike the other setters here, which use apply.
        myEdit.commit();
    }

    public static int getWorkNumber(Context context)
    {
        SharedPreferences sharedPreferencesWork = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);

        // Returns 0 before any work has been scheduled, so the first tag suffix is 1.
        return sharedPreferencesWork.getInt(WORK_MANAGER_KEY, 0);
    }

    /**
     * Keeps one date per key: saving a new date overwrites the one already stored.
     */
    public static void setIgnoreWarning(Context context,String PREF_NAME,String KEY, String tempDate)
    {
        String PREF_KEY=KEY+"isIgnoredWarning";
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_KEY,tempDate);
        editor.apply();
    }

    public static boolean getIgnoreWarning(Context context,String PREF_NAME,String KEY,String tempDate)
    {
        String PREF_KEY=KEY+"isIgnoredWarning";
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        String checkSaved=pref.getString(PREF_KEY,"");
        // Returns false when the stored date matches tempDate. String.matches treats tempDate as a
        // regular expression that must cover the whole stored string.
        if (pref.getString(PREF_KEY,"").matches(tempDate))
            return false;
        else
            return true;
    }
}
