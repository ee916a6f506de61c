/*
 * Stores, reads and deletes a nine-value integer setting kept as one comma-joined string in
 * private shared preferences. Callers must pass the same preference file name and key to all three
 * methods.
 */
package com.brasario.mainbadram.classes;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;
import java.util.StringTokenizer;

public class PreferencesConfig {
    public static void saveTempSettingInPref(Context context,String PREF_NAME,String PREF_KEY,int[] temp) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        StringBuilder str = new StringBuilder();
        for (int j : temp) {
            // Every value gets a trailing comma, so {5,7} is saved as "5,7,"; the tokenizer skips
            // the empty tail on read.
            str.append(j).append(",");
        }
        editor.putString(PREF_KEY, str.toString());
        editor.apply();
    }

    public static int[] readTempSettingFromPref(Context context,String PREF_NAME,String PREF_KEY){
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String savedString = pref.getString(PREF_KEY, "");
        int[] savedList = new int[9];
        if(!Objects.equals(savedString, "")) {
            StringTokenizer st = new StringTokenizer(savedString, ",");
            // Exactly nine tokens are read: a saved string with fewer makes nextToken throw, and
            // any extra tokens are ignored.
            for(int i=0;i<9;i++) {
                savedList[i] = Integer.parseInt(st.nextToken());
            }
        }
        else{
            // A missing or empty entry yields nine values of 1000.
            for(int i=0;i<9;i++)
                savedList[i]=1000; //i.e default values
        }

        return savedList;
    }
    public static void removeDataFromPref(Context context,String PREF_NAME,String PREF_KEY){
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(PREF_KEY);
        editor.apply();
    }
}
