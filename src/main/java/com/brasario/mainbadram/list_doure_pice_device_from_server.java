/*
 * Fetches the user's messages and then the user's cultivation periods from a server, and hands
 * both to the Doureha screen. onCreate only runs CheckNet. When mobile or wifi is connected,
 * CheckNet shows a blocking progress dialog and calls get_Payam_ma; otherwise it offers a retry
 * dialog. get_Payam_ma fills Payam_ma_list and then calls get_Doure_list, whether the request
 * succeeds or fails on the network. get_Doure_list builds the per-period lists, starts Doureha
 * with them as extras and finishes this activity. Both requests send the "Pass" value from the
 * "User" shared preferences, and each builds its own Volley queue.
 */
package com.brasario.mainbadram;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class list_doure_pice_device_from_server extends AppCompatActivity {
 FloatingActionButton FlActBtn ;
    ListView listview;
    private ProgressDialog progressDialog;
    RequestQueue requestQueue2;
    List<String> items;

    ArrayAdapter<String> adapter;



    String separated[];


    int u=1;
    ArrayList<String> myList_Lat_Lon = new ArrayList<String>();
    JSONArray Jason_arryPayam=new JSONArray();
    ArrayList<String> SMS_list = new ArrayList<>();
    /**
     * Code_kesht_list2, Nmae_Doure_kesht_list2, IsAdmin and SecondAdmin are parallel:
     * get_Doure_list appends to all four together, so index i in each one describes the same
     * period.
     */
    ArrayList<String> Code_kesht_list2 = new ArrayList<>();
    ArrayList<String> Nmae_Doure_kesht_list2 = new ArrayList<>();
    ArrayList<String> IsAdmin = new ArrayList<>();
    ArrayList<String> SecondAdmin = new ArrayList<>();


    /**
     * No layout is set, so the user only ever sees the progress dialog, the no-network dialog and
     * toasts before the activity finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckNet();
    }



    /**
     * Posts the stored "Pass" value as Code_M and turns the JSON array reply into extras for
     * Doureha; total is not read. It is called from get_Payam_ma's callbacks, so Payam_ma_list is
     * already filled, or empty after a failed message request, when the intent is built.
     */
    public void get_Doure_list(int total) {

        SharedPreferences s_user = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        String Pass_n = s_user.getString("Pass", "");
        String Family_user01 = s_user.getString("Family_user", "");

        String Full_Name = s_user.getString("Username_user", "");

        Map<String, String> params = new HashMap();
        params.put("Code_M", Pass_n);

        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, "https://203.0.113.10/Zima_Dr/get_data_of_pice_doureh.php", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not a JSON array throws JSONException, which the
                            // catch below handles with a toast and finish.
                            final JSONArray jsonArray = new JSONArray(response);
                            // Collects every row, duplicates included. Example: rows with codes A,
                            // A, B give the code and title lists two entries, for A and B, while
                            // this array keeps all three rows.
                            final JSONArray Jason_arryOfdata=new JSONArray();

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                                // each cultivation period is listed once, however many rows it has
                                if (!Code_kesht_list2.contains(jsonObj.get("Doure_kesht_code"))) {

                                    Code_kesht_list2.add(String.valueOf(jsonObj.get("Doure_kesht_code")));
                                     Nmae_Doure_kesht_list2.add(String.valueOf(jsonObj.get("IR_Title")));

                                    IsAdmin.add(String.valueOf(jsonObj.get("IsAdmin")));
                                    SecondAdmin.add(String.valueOf(jsonObj.get("Is_second_Admin")));


                                }
                                Jason_arryOfdata.put(jsonObj);


                            }
                                Intent intent1 = new Intent(list_doure_pice_device_from_server.this, Doureha.class);
                                // The JSONArray is sent as its JSON text, so the receiving screen
                                // has to parse it back.
                                intent1.putExtra("List_data_pice_doure", String.valueOf(Jason_arryOfdata));
                                // The ArrayList extras go through the Serializable overload of
                                // putExtra.
                                intent1.putExtra("Doure_list", Code_kesht_list2);
                                intent1.putExtra("Nmae_Doure_kesht_list2", Nmae_Doure_kesht_list2);


                                intent1.putExtra("IsAdim_1",IsAdmin);
                                intent1.putExtra("SecondAdmin_1",SecondAdmin);
                                intent1.putExtra("Payam_ma",Payam_ma_list);


                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            progressDialog.dismiss();
                            startActivity(intent1);
                            // finish() takes this loading screen out of the way, so Back from
                            // Doureha does not come back to it.
                            finish();
                            u=0;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(list_doure_pice_device_from_server.this, "خطای شماره 12", Toast.LENGTH_LONG).show();
                            finish();
                            progressDialog.dismiss();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as no response, a timeout or an HTTP error
                        // status, ends here with a toast and a close, and nothing is passed on.
                        Toast.makeText(list_doure_pice_device_from_server.this, "خطای 172 مشکل در برقراری ارتباط با سرور !", Toast.LENGTH_LONG).show();
                        finish();
                        progressDialog.dismiss();
                    }
                }
        );

        // Each call builds a fresh RequestQueue in a local variable, which hides the field of the
        // same name.
        RequestQueue requestQueue2 = Volley.newRequestQueue(list_doure_pice_device_from_server.this);
        requestQueue2.add(request);
    }

    private void CheckNet() {
        ConnectivityManager conMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device without a mobile radio (or without wifi) has no NetworkInfo of that type
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the CONNECTED state counts, so a network that is still connecting leads to the
        // retry dialog.
        boolean connect = (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
        if (connect) {
            try {
                initializeProgress();
                // the periods are asked for once the messages are in, so that Doureha gets them
                get_Payam_ma();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Retry runs the whole check again, so this dialog keeps coming back until a network
            // is connected; Exit closes the activity.
            new MaterialDialog.Builder(list_doure_pice_device_from_server.this)
                    .title("عدم اتصال به اینترنت")
                    .content("لطفا اتصال به اینترنت خود را بررسی کنید")
                    .positiveText("بررسی مجدد")
                    .negativeText("خروج")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            finish();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            CheckNet();
                        }
                    })
                    .show();
        }
    }

    /**
     * Filled by get_Payam_ma and passed to Doureha as the "Payam_ma" extra; it stays empty if the
     * message request fails.
     */
    ArrayList<String> Payam_ma_list = new ArrayList<String>();

    /**
     * Posts the stored "Pass" value under the key Code_m (lower-case m, unlike Code_M in
     * get_Doure_list) and collects the "Payam_ma" string of each object in the reply.
     */
    public void get_Payam_ma() {

        SharedPreferences s_user = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        String Pass_n = s_user.getString("Pass", "");
        Map<String, String> params = new HashMap();
        params.put("Code_m", Pass_n);

        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, "https://203.0.113.10/Zima_Dr/Payam_ma.php", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       // The progress dialog closes as soon as this first reply arrives, before
                       // parsing and before the period request starts.
                       progressDialog.dismiss();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                                // getString throws JSONException when an object has no "Payam_ma"
                                // key, which drops the whole list and skips the period request.
                                Payam_ma_list.add(jsonObj.getString("Payam_ma"));
                            }
                            get_Doure_list(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(list_doure_pice_device_from_server.this, "خطای شماره 12.1", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // no messages to hand on: the periods are still loaded
                        get_Doure_list(1);
                    }
                }
        );
        RequestQueue requestQueue2 = Volley.newRequestQueue(list_doure_pice_device_from_server.this);
        requestQueue2.add(request);
    }


    /**
     * Built before either request, so both callbacks can dismiss it. It is not cancelable, so Back
     * or a touch outside cannot close it while data loads.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(list_doure_pice_device_from_server.this);
        progressDialog.setMessage(getResources().getString(R.string.receiving_information));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


}
