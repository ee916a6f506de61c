/*
 * Holds app-wide string constants: two base URLs that request code prefixes to script names, and
 * the key names used for stored preferences.
 */
package com.brasario.mainbadram.classes;

public class Constants {
    public static final String PHP_DIRECTORY = "https://203.0.113.10/app/" ;
    public static final String PLOT_PHP_DIRECTORY = "https://203.0.113.10/plots/" ;



    public static final String KEY_PASSWORD = "MAIN_BADRAM_FARMER_PASSWORD" ;
    public static final String KEY_EMAIL = "MAIN_BADRAM_FARMER_EMAIL" ;
    public static final String KEY_FIRST_RUN_FOR_DEVICE_TEMP_SETTING="MAIN_BADRAM_KEY_FIRST_RUN_FOR_DEVICE_TEMP_SETTINGS";
}
