package com.brasario.mainbadram.littlebadram.classes;

import java.util.ArrayList;
import java.util.List;

/** Small text helpers of the station screens. */
public class StaticFunctions {

    /** The text without its last character (a trailing comma); an empty text as it is. */
    public static String removeLastCharOptional(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, text.length() - 1);
    }

    /** The temperature sensors (names starting with "T": T1, T2, T3, Tmin, Tmax, ...) of a device's parameters. */
    public static String[] getTempParameters(String[] parameters) {
        List<String> temps = new ArrayList<>();
        for (String parameter : parameters) {
            if (parameter.trim().startsWith("T")) {
                temps.add(parameter.trim());
            }
        }
        return temps.toArray(new String[0]);
    }
}
