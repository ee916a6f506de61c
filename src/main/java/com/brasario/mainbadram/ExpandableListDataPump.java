/*
 * Turns a list of String arrays into ordered group data for an expandable list, with element 0 of
 * each array as the group title and elements 1 to 9 as its children. An array shorter than ten
 * entries throws, and a repeated title replaces the earlier children.
 */
package com.brasario.mainbadram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListDataPump {

    public static HashMap<String, List<String>> getData(ArrayList myList) {

        // LinkedHashMap keeps groups in input order even though the declared return type is
        // HashMap.
        LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

        for (int bb = 0; bb < myList.size(); bb++) {

            List<String> children =new ArrayList<String>();

            String[] group = (String[]) myList.get(bb);

            // First element is the group title, the next nine are its children
            String groupTitle =group[0];

            for (int ii=1; ii<10; ii++) {

                children.add(group[ii]);
            }
            expandableListDetail.put(groupTitle, children);
        }
        return expandableListDetail;
    }
}
