/*
 * Fills a list row for each device from parallel arrays, and on a row's "view all" tap fetches the
 * full device data from the server to show that device's readings in a dialog. getView splits the
 * row's comma-separated parameter string and appends name/value pairs, starting at the third
 * field, to one text view. getDate posts the stored user code with Volley, rebuilds per-device
 * value strings and dates from the JSON response, and pairs them the same way into a dialog list.
 * The progress dialog field is shared: initializeProgress creates and shows it, and every response
 * path dismisses it.
 */
package com.brasario.mainbadram.littlebadram.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brasario.mainbadram.R;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomListView extends ArrayAdapter<String> {

    private final Activity context;
    /**
     * Holds the device names, online texts, parameter strings, dates and image ids; all five are
     * indexed by the same list position, so they must have equal lengths.
     */
    private final String[] name;
    private final String [] parametersValues;
    private final Integer[] imageId;
    private final String [] Date_in,online;
    /**
     * Replaced on each getDate call by initializeProgress and dismissed by the response or error
     * callback.
     */
    private ProgressDialog progressDialog;
    public CustomListView(Activity context,
                          String[] name, String [] online, String [] parametersValues,String [] Date_in,
                          Integer[] imageId) {
        super(context, R.layout.list_row, name);
        this.context = context;
        this.name = name;
        this.online=online;
        this.parametersValues=parametersValues;
        this.Date_in=Date_in;
        this.imageId = imageId;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflates a new row on every call and ignores the recycled view, so each row is built
        // from scratch.
        View rowView = inflater.inflate(R.layout.list_row, null, true);

        try {
            // Expects a string like "A,B,T,25,H,40": the first two fields are skipped and the rest
            // are read as name,value pairs.
            String[] seperatedParametersValue = parametersValues[position].split(",");

            TextView name;

            name=rowView.findViewById (R.id.tvCity);
            ImageView imageView=rowView.findViewById(R.id.list_image);

            name.setText(this.name[position]);

            imageView.setImageResource(this.imageId[position]);

            TextView parameters;
            parameters=rowView.findViewById(R.id.tv_justified_parameter_id);

            // Number of pairs after the first two fields: for 6 fields, 6/2-1 = 2 slots; fewer
            // than two fields gives a negative size, which throws and falls into the error dialog
            // below.
            int indexNumber=(seperatedParametersValue.length/2)-1;
            String[] item= new String[indexNumber];
            int j=0;
            // Steps i = 2, 4, … while i+1 is still in range; for "A,B,T,25,H,40" this appends " T=
            // 25 " then " H= 40 ".
            for(int i=2; i<=(seperatedParametersValue.length-2); i=i+2)
            {
                String textOfItem =" "+ seperatedParametersValue[i] + "= " + seperatedParametersValue[i + 1] + " ";
                item[j]=textOfItem;
                j++;
                parameters.append(textOfItem);
            }

            TextView viewAll;
            viewAll=rowView.findViewById(R.id.tv_view_all_id);

            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row position, which getDate uses to pick the same device out of
                    // the server response.
                    getDate(position);
                }
            });

            TextView Date_in2;
            Date_in2=rowView.findViewById(R.id.Date_in2);
            Date_in2.setText(this.Date_in[position]);

            TextView onlineStatus=rowView.findViewById(R.id.tvCondition);
            onlineStatus.setText(this.online[position]);

            Animation blink = AnimationUtils.loadAnimation(getContext(), R.anim.blinking_animation);
            onlineStatus.startAnimation(blink);
        }
        catch (Exception e2)
        {
            AlertDialog.Builder builder1 =new AlertDialog.Builder(this.context);
            builder1.setMessage(this.context.getString(R.string.error_in_data_type));
            builder1.setPositiveButton(this.context.getString(R.string.dialog_ok),null);
            builder1.show();
        }

        return rowView;
    }

    /**
     * Fetches every device's data for the logged-in user and shows the readings of the device at
     * the given position in a dialog; the result arrives asynchronously on the Volley callbacks.
     */
    private void getDate(int position)
    {
        // Shown before the request so the user cannot interact until one of the callbacks
        // dismisses it.
        initializeProgress();
        ArrayList<String> myList = new ArrayList<String>();
        SharedPreferences sp2;
        sp2=this.context.getSharedPreferences("User", Context.MODE_PRIVATE);
        // The saved "Pass" value from the "User" preferences is sent as Code_M; if none is saved,
        // an empty string is sent.
        String Pass_n =sp2.getString("Pass","");
        sp2.getString("Family_user","");
        sp2.getString("Username_user","");

        Map<String, String> params = new HashMap<>();
        params.put("Code_M", Pass_n);

        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST,
                "https://203.0.113.10/app/get_init_data.php",
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray jsonArray=new JSONArray(response);

                            // Flattens the response into myList: the first object contributes four
                            // entries (indices 0–3), and each later object contributes six, in the
                            // order Total, Year, Month, Day, H, M.
                            for (int bbm=0; bbm<jsonArray.length(); bbm++)
                            {
                                JSONObject jsonObject=(JSONObject)jsonArray.get(bbm);
                                if(bbm==0) {
                                    myList.add(jsonObject.getString("DVC_codes"));
                                    myList.add(jsonObject.getString("DVC_decript"));
                                    myList.add(jsonObject.getString("DVC_Lat"));
                                    myList.add(jsonObject.getString("parameters"));

                                }
                                else {
                                    myList.add(jsonObject.getString("Total"));
                                    myList.add(jsonObject.getString("Year"));
                                    myList.add(jsonObject.getString("Month"));
                                    myList.add(jsonObject.getString("Day"));
                                    myList.add(jsonObject.getString("H"));
                                    myList.add(jsonObject.getString("M"));

                                }

                            }


                            String devicID=myList.get(0);
                            String namesStr=myList.get(1);
                            String lat_lat=myList.get(2);
                            String parametersStr=myList.get(3);

                            // The first object's fields hold one entry per device separated by
                            // ";", so the device count is taken from the codes list.
                            String [] separated=namesStr.split(";");
                            String [] deviceCodes=devicID.split(";");
                            String [] Lat_lat_arry=lat_lat.split(";");

                            String[] deviceParametersValueArray = new String [deviceCodes.length];
                            String[] readingDates = new String [deviceCodes.length];
                            if (deviceCodes!=null) {
                                int k=0;
                                // Device d reads Total at 4+6d and the date parts at 5+6d…9+6d;
                                // with two devices the list has 16 entries, so device 0 uses 4–9
                                // and device 1 uses 10–15.
                                for (int device=0; device<deviceCodes.length; device++) {

                                    deviceParametersValueArray[device] = myList.get(4 + k);

                                    readingDates[device]  = myList.get(5+k)+"/"+myList.get(6+k)+"/"+myList.get(7+k)+
                                            "--"+myList.get(8+k)+":"+myList.get(9+k);


                                    k=k+6;
                                    int size_list_Data= myList.size();
                                    // Stops once no further six-entry record starts before the end
                                    // of the list: in the two-device case k becomes 12 and 12+4 =
                                    // 16 is not below 16, so the loop ends.
                                    if(k+4 >= size_list_Data)
                                    {
                                        break;
                                    }
                                }
                            }

                            // Picks the tapped device's value string and pairs its fields from
                            // index 2 onward into the dialog items, using the same scheme as
                            // getView.
                            String[] seperatedValue = deviceParametersValueArray[position].split(",");
                            int indexNumber=(seperatedValue.length/2)-1;
                            String[] itemm= new String[indexNumber];
                            int j=0;
                            for(int i=2; i<=(seperatedValue.length-2); i=i+2)
                            {
                                String textOfItem =" "+ seperatedValue[i] + "= " + seperatedValue[i + 1] + " ";
                                itemm[j]=textOfItem;
                                j++;
                            }
                            //------------------------------dialog----------------------------------------------------------------
                            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.dilog_list_view, null);
                            final ListView innerListView = view.findViewById(R.id.dilog_list_view_id);

                            ArrayAdapter listAdapter = new ArrayAdapter<>(context,
                                    android.R.layout.simple_list_item_1, itemm);
                            innerListView.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();


                            // Dismissed before the result dialog opens, so the two dialogs never
                            // show at the same time.
                            progressDialog.dismiss();
                            new androidx.appcompat.app.AlertDialog.Builder(context)
                                    .setView(view)
                                    .setMessage("اطلاعات دستگاه "+seperatedValue[0]+" تاریخ "+readingDates[position])
                                    .show();
                        }
                        catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error closes the progress dialog without showing a
                        // message.
                        progressDialog.dismiss();
                    }
                });

        // Creates a new request queue on each tap rather than reusing a shared one.
        Volley.newRequestQueue(this.context).add(request);

    }
    private void initializeProgress() {
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(this.context.getString(R.string.receiving_information));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
