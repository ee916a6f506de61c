/*
 * Runs as a started background service that asks a server script for a JSON array of records every
 * 30 seconds. Each record is flattened into nineteen strings in myList; the first string of each
 * record, its ID, is then posted to a second script and a notification channel is created. Both
 * requests share one Volley queue made in onCreate and stopped in onDestroy along with the timer.
 */
package com.brasario.mainbadram.classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Srv_Check extends Service {

    NotificationManager notifManager;

    /**
     * Holds the ID of the last record parsed; it is overwritten for each record and kept between
     * polls.
     */
    String ID = "";
    /**
     * Flat buffer of parsed records, 19 strings per record in a fixed field order; it is emptied
     * after each response is handled.
     */
    ArrayList<String> myList=new ArrayList<>();

    int u = 0;

    private final Timer timer = new Timer();
    String offerChannelId = "Offers2";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The queue must exist before the timer starts, since the first task runs with zero delay.
        requestQueue = Volley.newRequestQueue(this);

        // The task runs on the Timer's own thread and only enqueues the request; Volley delivers
        // the response callbacks on the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Get_SMS_data();
            }
        }, 0, 30000);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // polling through onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        requestQueue.stop();
    }

    RequestQueue requestQueue;

    private void Get_SMS_data() {
        String JsonURL = Constants.PHP_DIRECTORY+"get_SP_Data.php";


        JsonArrayRequest arrayreq = new JsonArrayRequest(JsonURL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    String[] ids = new String[response.length()];

                    // Parsing json array response
                    // loop through each json object
                    for (int i = 0; i < response.length(); i++) {

                        JSONObject jsonObject = (JSONObject) response.get(i);

                        ID = jsonObject.getString("ID");

                        // This order defines the record layout: the ID sits at offset 0 of each
                        // 19-string block and Warning_1 at offset 18.
                        myList.add(ID);
                        myList.add(jsonObject.getString("Year"));
                        myList.add(jsonObject.getString("Month"));
                        myList.add(jsonObject.getString("Day"));
                        myList.add(jsonObject.getString("H"));
                        myList.add(jsonObject.getString("M"));
                        myList.add(jsonObject.getString("T1"));
                        myList.add(jsonObject.getString("T2"));
                        myList.add(jsonObject.getString("T3"));
                        myList.add(jsonObject.getString("Tmin"));
                        myList.add(jsonObject.getString("Tmax"));
                        myList.add(jsonObject.getString("RH"));
                        myList.add(jsonObject.getString("Sm1"));
                        myList.add(jsonObject.getString("Sm2"));
                        myList.add(jsonObject.getString("Batr"));
                        myList.add(jsonObject.getString("Cod1"));
                        myList.add(jsonObject.getString("Cod2"));

                        myList.add(jsonObject.getString("Device_model"));
                        myList.add(jsonObject.getString("Warning_1"));


                        u++;

                        ids[i] = String.valueOf(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int idIndex=0;
                // The record count is size/19 and idIndex advances by 19, so only IDs are posted;
                // with 38 entries, the IDs at 0 and 19 are sent.
                for (int bb=0;bb<myList.size()/19;bb++) {

                    Set_Stat1_table(myList.get(idIndex));

                    idIndex+=19;
                    // The manager is fetched and the same channel rebuilt for each record, so the
                    // channel exists once any record has arrived.
                    notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    createNotifChannel();

                }
                // Clearing lets the next poll start from an empty buffer, so earlier records are
                // not posted again.
                myList.clear();
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error");
                    }
                });
        requestQueue.add(arrayreq);
    }
    /**
     * Posts one record ID as the form field ID to the SMS_Stat1 script; the response is only
     * logged and errors are ignored.
     */
    void Set_Stat1_table(final String ID1) {

        StringRequest putRequest = new StringRequest(Request.Method.POST, Constants.PHP_DIRECTORY+"SMS_Stat1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.d("Response", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID", ID1);

                return params;
            }
        };

        requestQueue.add(putRequest);
    }

    private void createNotifChannel() {
        // Notification channels exist only from API 26; on older versions nothing is created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String offerChannelName = "Shop offers";
            String offerChannelDescription = "Best offers for customers";
            int offerChannelImportance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notifChannel =
                    new NotificationChannel(offerChannelId, offerChannelName, offerChannelImportance);
            notifChannel.setDescription(offerChannelDescription);
            notifChannel.enableLights(true);
            notifChannel.setLightColor(Color.RED);
            notifChannel.setVibrationPattern(new long[]{1000, 1000, 500, 500});


            notifManager.createNotificationChannel(notifChannel);
        }
    }


}
