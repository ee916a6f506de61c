/*
 * Checks each sensor's latest temperature against its saved threshold settings and raises a
 * notification when a reading lands within one degree of a threshold. checkValues parses a
 * comma-separated name list and stores it in the static sensorNames, which the constructor also
 * overwrites. For each name it loads settings from PreferencesConfig and compares them with the
 * reading at the same index. Each threshold type builds a BuildNotification with its own message
 * and id offset.
 */
package com.brasario.mainbadram.littlebadram.classes;

import android.content.Context;

import com.brasario.mainbadram.R;

import java.util.Arrays;

public class SensorValuesController {

    /**
     * Static, so every instance and every checkValues call share and overwrite this one array.
     */
    private static String[] sensorNames;

    public SensorValuesController(String[] sensorNames) {
        SensorValuesController.sensorNames = sensorNames;
    }


    /**
     * tempValuesArray is read by the same index as sensorNames, so it needs at least as many
     * entries as the names left after the first one is dropped.
     */
    public static void checkValues (Context context, String deviceID, String SensorsName_s, String dateOfReading, double[] tempValuesArray){


        // Example: "x,A,B" gives sensorNames {A, B}. An empty string splits to one empty entry, so
        // the copy is empty and the loop never runs.
        String [] sensorsName = SensorsName_s.split(",");
        // the first entry is skipped, the rest are the sensor names
        sensorNames = Arrays.copyOfRange(sensorsName, 1, sensorsName.length);

        for (int i = 0; i < sensorNames.length; i ++){
            double[] tempSetting;
            tempSetting = PreferencesConfig.readTempSettingFromPref(context, deviceID, sensorNames[i]);
            // 1000 marks a sensor without saved settings
            if (tempSetting[0] != 1000) {
                // Index 0 holds only the marker checked above. Indexes 1 to 4 map to the switch
                // cases below, and any further index matches no case.
                for (int j = 1; j < tempSetting.length; j++) {
                    // The test passes when the setting is within one degree either side of the
                    // reading. For example, with a setting of 30 and a reading of 29.5 the band is
                    // 28.5 to 30.5, so it notifies. getIgnoreWarning must also return true.
                    if (tempSetting[j] >= tempValuesArray[i] - 1 && tempSetting[j] <= tempValuesArray[i] + 1
                            && PreferencesConfig.getIgnoreWarning(context, deviceID, sensorNames[i], dateOfReading)) {
                        // The notification id is j*10 + i + 1000*deviceID plus a per-case offset.
                        // For deviceID "2", i=0, j=1 that is 10+0+2000+321=2331. deviceID must
                        // parse as an int or parseInt throws.
                        switch (j) {
                            case 1:
                                // when Max Warning temp has been reached;
                                BuildNotification notification0 = new BuildNotification(context, j * 10 + i + (1000 * Integer.parseInt(deviceID)) + 321,
                                        context.getString(R.string.warning), context.getString(R.string.temp_in) + deviceID + " و سنسور " + sensorNames[i] + " " + context.getString(R.string.max_warning_been_reach),
                                        dateOfReading, deviceID, sensorNames[i]);
                                break;
                            case 2:
                                // when Min warning temp has been reached;
                                BuildNotification notification1 = new BuildNotification(context, j * 10 + i + (1000 * Integer.parseInt(deviceID)) + 480,
                                        context.getString(R.string.warning), context.getString(R.string.temp_in) + deviceID + " و سنسور " + sensorNames[i] + " " + context.getString(R.string.min_warning_been_reach),
                                        dateOfReading, deviceID, sensorNames[i]);
                                break;
                            case 3:
                                // when Max operating temp has been reached;
                                // Create the notification to be shown
                                BuildNotification notification2 = new BuildNotification(context, j * 10 + i + (1000 * Integer.parseInt(deviceID)) + 590,
                                        context.getString(R.string.warning), context.getString(R.string.temp_in) + deviceID + " و سنسور " + sensorNames[i] + " " + context.getString(R.string.max_operating_been_reach),
                                        dateOfReading, deviceID, sensorNames[i]);
                                break;
                            case 4:
                                // when Min Operating temp has been reached;
                                // Create the notification to be shown
                                BuildNotification notification3 = new BuildNotification(context, j * 10 + i + (1000 * Integer.parseInt(deviceID)) + 740,
                                        context.getString(R.string.warning), context.getString(R.string.temp_in) + deviceID + " و سنسور " + sensorNames[i] + " " + context.getString(R.string.min_operating_been_reach),
                                        dateOfReading, deviceID, sensorNames[i]);
                                break;
                        }
                    }
                }
            }
        }

    }
}
