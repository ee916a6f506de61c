package com.brasario.mainbadram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListDataPump {

    public static HashMap<String, List<String>> getData(ArrayList myList) {

        LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

        for (int bb = 0; bb < myList.size(); bb++) {

            List<String> cricket =new ArrayList<String>();

            String[] Data_3 = (String[]) myList.get(bb);

            // First element is the group title, the next nine are its children
            String Data_2 =Data_3[0];

            for (int ii=1; ii<10; ii++) {

                cricket.add(Data_3[ii]);
            }
            expandableListDetail.put(Data_2, cricket);
        }
        return expandableListDetail;
    }
}
