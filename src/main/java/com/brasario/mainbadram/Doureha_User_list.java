/*
 * Shows a list of people built from a JSON array passed in by the previous screen, each with a
 * name, family name and cell phone number, and lets the operator act on one period code that also
 * arrives in the intent. onCreate parses the array into name and phone columns and hands them to
 * refreshDisplay, which installs the row adapter and the tap and long-press handlers. A tap opens
 * ShowPeriodPieces, and a long press opens a menu whose buttons call Get_doure_users,
 * Add_User_doure or Del_doure. Each of those posts to a server and reports the reply with toasts.
 * Handlers find the period code through the row position in Dore_kehshta, so that list must stay
 * parallel to the displayed rows.
 */
package com.brasario.mainbadram;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Doureha_User_list extends AppCompatActivity{

    /**
     * One entry per displayed row, added in step with the JSON array; every row maps to the same
     * Doure_Kesht value from the intent, and handlers read it back by row position.
     */
    ArrayList<String> Dore_kehshta = new ArrayList<>();
    ArrayList<String> Payam_ma2;
    ArrayList<String> Dore_kehshta_Title;
    ListView listview;
    ArrayAdapter<String> adapter;
    /**
     * Kept as fields so the nested button listeners can dismiss the long-press menu and the
     * add-user dialog they were opened from.
     */
    MaterialDialog dialog_cates;
    MaterialDialog dialog_cates2;

    FloatingActionButton FlActBtn;

    TextView Payam_ma;

    /**
     * Parsed in onCreate and serialized again with String.valueOf when a row is tapped, so the
     * next screen receives the whole array, not only the tapped entry.
     */
    JSONArray jsonArr;

    /**
     * Request code for the SMS permission request in checkperms; onRequestPermissionsResult only
     * reacts to results carrying this value.
     */
    public static final int REQ_COD= 1442;
    private static final int PERMISSION_SEND_SMS = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.doureha);

        listview = findViewById(R.id.listview);

        FlActBtn = findViewById(R.id.fab);

        Payam_ma = findViewById(R.id.Payam_ma);

        // Passed to the custom row adapter alongside the names and phone numbers; every entry is
        // the same vector drawable.
        Integer[] imageId = {
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector,
                R.drawable.badram_vector
        };

        // Both extras are set by the launching screen: the user array as JSON text and the period
        // code shared by all rows.
        String Jason_ary = getIntent().getStringExtra("Jason_array");

        String Doure_Kesht = getIntent().getStringExtra("Doure_Kesht");

        try {
            jsonArr = new JSONArray(Jason_ary);


        // Parallel arrays sized to the JSON array; index i holds the full name and phone number of
        // the i-th object.
        String[] Name_famil = new String[jsonArr.length()];
        String[] Tel_number = new String[jsonArr.length()];

            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);

                // Name and Family are joined with one space, so {"Name":"A","Family":"B"} gives "A
                // B"; a missing key throws JSONException and ends the loop before the list is
                // shown.
                Name_famil[i] = jsonObj.get("Name")+" "+jsonObj.get("Family");
                Tel_number[i] = String.valueOf(jsonObj.get("Cell_phone"));
                // every listed user is a member of the period Doure_Kesht
                Dore_kehshta.add(Doure_Kesht);

                // Show the list once the last entry has been read
                if (i == jsonArr.length()-1) {
                    // Calling this inside the loop on the last index means an empty array never
                    // installs an adapter or any click listener.
                    refreshDisplay(Name_famil, Tel_number, imageId);
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed, and the list is left without an adapter.
            e.printStackTrace();
        }

    }

    /**
     * Installs the custom adapter and both item listeners; the Comment parameter receives the
     * phone numbers built in onCreate.
     */
    private void refreshDisplay(String[] name, String[] Comment, Integer[] imageId) {

        CustomListViewIrrig adapter = new CustomListViewIrrig(Doureha_User_list.this, name, Comment, imageId);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // A tap forwards the row's period code and the full user array to
                // ShowPeriodPieces.
                Intent GoToPieces = new Intent(Doureha_User_list.this, ShowPeriodPieces.class);
                GoToPieces.putExtra("Selected_doure", Dore_kehshta.get(position));
                GoToPieces.putExtra("Jason_array", String.valueOf(jsonArr) );
                startActivity(GoToPieces);
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View v,
                                           final int index, long id) {

                // The menu buttons exist only in this custom layout, so they are looked up on the
                // dialog instance returned by show().
                dialog_cates = new MaterialDialog.Builder(Doureha_User_list.this)
                        .customView(R.layout.selet_on_long_doure, false)
                        .show();

                Button Save =(Button)dialog_cates.findViewById(R.id.Save_data_1);
                Button Exit =(Button)dialog_cates.findViewById(R.id.Exit_1);
                Button Delet1 = (Button)dialog_cates.findViewById(R.id.del_data_1);

                Button Define_person =(Button)dialog_cates.findViewById(R.id.Define_personel);
                Button See_persons =(Button)dialog_cates.findViewById(R.id.Observe_personel);

                // Replaces the menu with a second dialog asking for a cell phone number; its send
                // button adds that number to the long-pressed row's period.
                Define_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog_cates.dismiss();
                        dialog_cates2 = new MaterialDialog.Builder(Doureha_User_list.this)
                                .customView(R.layout.add_user_doure, false)
                                .show();
                        // Declared final so the inner send listener can read the typed text at
                        // click time, not when the dialog opens.
                        final EditText Cell_phone =(EditText)dialog_cates2.findViewById(R.id.Cell_phone);

                        Button Send_sms =(Button)dialog_cates2.findViewById(R.id.Send_Save_SMS);
                        Send_sms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // index is the long-pressed row position captured from the outer
                                // listener; the dialog closes right away while the request runs
                                // asynchronously.
                                Add_User_doure(Dore_kehshta.get(index),
                                        String.valueOf(Cell_phone.getText()));

                                dialog_cates2.dismiss();
                            }
                        });

                    }
                });

                See_persons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Starts the server lookup for the row's period and closes the menu
                        // without waiting for the reply.
                        Get_doure_users(Dore_kehshta.get(index));

                        dialog_cates.dismiss();
                    }
                });

                Exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_cates.dismiss();

                    }
                });

                Delet1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deletion goes through a yes/no confirmation dialog, and only the
                        // positive button deletes.
                        new MaterialDialog.Builder(Doureha_User_list.this)
                                .title("اخطار")
                                .content("آیا از حذف اطلاعات مورد نظر مطمئن هستید؟")
                                .positiveText("بله")
                                .negativeText("خیر")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);

                                        // Del_doure returns at once, so the next screen starts
                                        // before the server answers; the result toast is still
                                        // raised later through this activity's runOnUiThread.
                                        Del_doure(Dore_kehshta.get(index));
                                        dialog_cates.dismiss();

                                        Intent Comback1=new Intent(Doureha_User_list.this,list_doure_pice_device_from_server.class);
                                        startActivity(Comback1);

                                    }
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);


                                    }
                                })
                                .show();

                    }
                });

                // Save only closes the menu.
                Save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog_cates.dismiss();

                    }
                });

                // Returning true consumes the long press, so a normal item click is not delivered
                // for the same gesture.
                return true;
            }
        });

    }

    /**
     * Posts the period code as form parameter Doure_kesht_code through VolleyRequestHelper. The
     * reply is parsed as a JSON array but not kept, so only a reply that fails to parse gives
     * feedback, as a long toast; the error listener is empty, so network errors show nothing.
     */
    public void Get_doure_users(final String Doure_code) {


        Map<String, String> params = new HashMap<String, String>();
        params.put("Doure_kesht_code", Doure_code);


        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST,
                "https://203.0.113.10/app/get_doure_kesht_list.php",
                params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    new JSONArray(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Doureha_User_list.this, "خطای شماره 125.1", Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        // A new request queue is created on every call instead of being shared between calls.
        RequestQueue requestQueue = Volley.newRequestQueue(Doureha_User_list.this);
        requestQueue.add(request);
    }

    /**
     * Sends the period code, the stored password and the typed phone number as a multipart POST
     * with a five-second timeout. The callback runs off the main thread, so each toast is posted
     * with runOnUiThread. The reply must equal one of the exact strings checked below; any other
     * text, including a different case or extra whitespace, produces no toast.
     */
    private void Add_User_doure(final String Doure_code, final String Tel_number) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        // Read from the User preferences; if no password was ever saved, an empty string is sent.
        final String Pass_n = settings.getString("Pass", "");

        // Shown before the request starts, because the request runs asynchronously and its result
        // arrives later.
        Toast.makeText(Doureha_User_list.this, "لطفا منتظر بمانید!", Toast.LENGTH_LONG).show();

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Add_user_doure.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();

        body.addStringPart("Doure_code", Doure_code);
        body.addStringPart("Pass_code", Pass_n);
        body.addStringPart("Tell_numb", Tel_number);

        post.setBody(body);
        Log.i("rg1", "sent body");

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, final String result) {
                // A connection failure or the timeout arrives as a non-null exception, and the
                // early return skips the reply checks.
                if (e != null) {
                    Log.i("rg1", "returned error of server ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Doureha_User_list.this, "خطای 172 مشکل در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // Each recognized reply, ok, no, no user and before usre, shows its own toast; the
                // spellings must match the server text exactly.
                if (result.equals("ok")) {
                    Log.i("rg1", "returned OK");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Doureha_User_list.this, "کاربر مورد نظر با موفقیت به دوره مورد نظر اضافه گردید، برای کنترل بیشتر از گزینه مشاهدان کاربران دوره، فهرست کاربران را بررسی نمایید", Toast.LENGTH_LONG).show();
                        }
                    });

                }  else if (result.equals("no")) {
                    Log.i("rg1", "returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Doureha_User_list.this, "خطا 193 عملیات ناموفق !", Toast.LENGTH_LONG).show();
                        }
                    });

                } else if (result.equals("no user")) {
                    Log.i("rg1", "returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Doureha_User_list.this, "کاربری با شماره همراهی که شما وارد کرده اید وجود ندارد!", Toast.LENGTH_LONG).show();
                        }
                    });

                } else if (result.equals("before usre")) {
                    Log.i("rg1", "returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Doureha_User_list.this, "شماره ای وارد کرده اید قبلا برای این دوره کشت تعریف شده است!", Toast.LENGTH_LONG).show();
                        }
                    });

                } else if (result.equals("null")) {
                    // A literal null reply is only logged.
                    Log.i("rg1", "returned null ");
                }
            }

        });
    }
    /**
     * Posts only the period code, with no password part, using the same five-second multipart
     * request and main-thread toasts as Add_User_doure; ok and no each show a toast, null is
     * logged and any other reply gives no feedback.
     */
    private void Del_doure(String Doure_code) {

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Del_doure.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();

        body.addStringPart("Doure_code", Doure_code);

        post.setBody(body);
        Log.i("rg1", "sent body");

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, final String result) {
                if (e != null) {
                    Log.i("rg1", "returned error of server ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Doureha_User_list.this, "خطای 127 مشکل در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                if (result.equals("ok")) {
                    Log.i("rg1", "returned OK");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Doureha_User_list.this, "حذف فرآیند دوره با موفقیت انجام شد و از فهرست  حذف گردید", Toast.LENGTH_LONG).show();
                        }
                    });

                } else if (result.equals("no")) {
                    Log.i("rg1", "returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Doureha_User_list.this, "خطا 179 در حذف فرآیند !", Toast.LENGTH_LONG).show();
                        }
                    });

                } else if (result.equals("null")) {
                    Log.i("rg1", "returned null ");
                }
            }

        });
    }

    /**
     * On API 23 and later, asks at runtime for read, receive and send SMS together, but only when
     * READ_SMS is not yet granted; older versions grant manifest permissions at install time.
     */
    private void checkperms() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.SEND_SMS},
                        REQ_COD);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are only passed to the superclass.
        if (requestCode == REQ_COD) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[0] !=
                    PackageManager.PERMISSION_GRANTED) {
                int i = grantResults[1];
            }

        }
    }
}
