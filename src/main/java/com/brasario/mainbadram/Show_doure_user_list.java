/*
 * Shows the members of a course or piece, read from a JSON array passed in the launching intent,
 * and lets the user call or remove a member. onCreate filters the array and builds parallel name
 * and phone arrays. It hands them to refreshDisplay, which binds the list and its click handlers.
 * A long press stores the member's phone and index in fields, then opens a dialog whose buttons
 * either start a call through makeCall or, after a confirmation, post a delete request through
 * UserOfDoure_Delete. The stored phone number is what onRequestPermissionsResult reuses when the
 * call permission is granted after a request.
 */
package com.brasario.mainbadram;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Show_doure_user_list extends AppCompatActivity {
    ArrayList<String> Dore_kehshta,Dore_kehshta_Title,Payam_ma2;
    ListView listview;
    JSONArray jsonArr;
    ArrayAdapter<String> adapter;
    TextView Title_page;
    FloatingActionButton FlActBtn;
    MaterialDialog  dialog_cates,dialog_cates2;
    /**
     * Number of the last long-pressed member, kept in a field so the call can be retried from
     * onRequestPermissionsResult, which receives no list position.
     */
    private String phoneNumberSelected;
    private int indexOfUserSelected;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code are ignored there.
     */
    final int PERMISSION_REQUEST_CODE = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doureha);
        listview = findViewById(R.id.listview);
        FlActBtn = findViewById(R.id.fab);
        // Icon array handed to the list adapter; every entry is the same drawable.
        final Integer[] imageId = {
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
                R.drawable.badram_vector,

        };
        // The member list arrives as a JSON array string in the Jason_array extra, and Pice_code
        // selects which title is shown.
        String jsonString = getIntent().getStringExtra("Jason_array");
        getIntent().getStringExtra("Doure_Kesht");
        final String IsPice =getIntent().getStringExtra("Pice_code");

        // Get toolbar view inside view holder and set it as action bar
        Toolbar toolbar = findViewById(R.id.doureha_toolbar);
        setSupportActionBar(toolbar);
        // "1" gives the piece-list title and "0" the course-list title; any other value leaves the
        // default activity title.
        if(IsPice.equals("1")){
            setTitle("فهرست کاربران قطعه:");
        }else if(IsPice.equals("0")){
            setTitle("فهرست کاربران دوره:");
        }


        try {
             jsonArr = new JSONArray(jsonString);
            // Both arrays are sized for every entry, but only the first uui slots get filled
            // because members can be skipped below.
            String[] Name_famil  = new String[jsonArr.length()];
            String[] Tel_number  = new String[jsonArr.length()];
            // uui counts kept members and is the next free slot in both arrays, so each name and
            // its phone share an index.
            int uui=0;
            for(int i = 0; i < jsonArr.length(); i++){
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String key = "Available_Pice_Codes";
                // A member with Available_Pice_Codes is kept only if at least one code between the
                // semicolons is non-empty; a member without the key is always kept.
                if(jsonObj.has(key)){
                    // For "3;;7" the split gives ["3", "", "7"] and the member is kept; for "" or
                    // ";;" no non-empty code is found and the member is dropped.
                    String[] AVPC =String.valueOf ( jsonObj.get("Available_Pice_Codes") ).split(";");
                    boolean Has_pice_codes = STR_split_Find_Isempty_or_Not(AVPC);
                    if(Has_pice_codes){
                        // The label appended to the name marks the course creator when IsAdmin is
                        // "1", otherwise an admin or a plain user according to Is_second_Admin.
                        if(jsonObj.get("IsAdmin").equals("1")){
                            Name_famil[uui] =  jsonObj.get("Name")+" "+jsonObj.get("Family")+":ادمین ایجاد کننده دوره";
                        }else if(jsonObj.has("Is_second_Admin")){
                            if(jsonObj.get("Is_second_Admin").equals("1")){
                                Name_famil[uui] =  jsonObj.get("Name")+" "+jsonObj.get("Family")+":ادمین";
                            }else{
                                Name_famil[uui] =  jsonObj.get("Name")+" "+jsonObj.get("Family")+":کاربر";
                            }

                        }
                        // The phone goes into the same slot as the name so the long-press handler
                        // can look it up by list position.
                        Tel_number[uui] =  String.valueOf ( jsonObj.get("Cell_phone"));
                        uui++;
                    }
                }else{
                    if(jsonObj.get("IsAdmin").equals("1")){
                        Name_famil[uui] =  jsonObj.get("Name")+" "+jsonObj.get("Family")+":ادمین ایجاد کننده دوره";
                    }else if(jsonObj.has("Is_second_Admin")){
                        if(jsonObj.get("Is_second_Admin").equals("1")){
                            Name_famil[uui] =  jsonObj.get("Name")+" "+jsonObj.get("Family")+":ادمین";
                        }else{
                            Name_famil[uui] =  jsonObj.get("Name")+" "+jsonObj.get("Family")+":کاربر";
                        }

                    }
                    Tel_number[uui] =  String.valueOf ( jsonObj.get("Cell_phone"));
                    uui++;
                }

                // i > length-2 holds only for the last index, so the list is bound once after
                // every member is processed; with three members it fires at i = 2. An empty array
                // never enters the loop and no adapter is set.
                if(i>jsonArr.length()-2){
                    // only the uui members that were kept are listed
                    refreshDisplay(Arrays.copyOf(Name_famil, uui), Arrays.copyOf(Tel_number, uui), imageId);
                }

            }






        } catch (JSONException e) {
            // If parsing fails partway, the last-index check is never reached, so no list is shown
            // and the error is only printed.
            e.printStackTrace();
        }

    }

    /**
     * Binds the kept names and phones through the custom adapter and attaches the click handlers.
     * name and Tel_number must have the same length and order, since one list position indexes
     * both.
     */
    private void refreshDisplay(final String[] name, final String[] Tel_number, Integer[] imageId) {

        // call the customadapter class to change design of list view item
        // listview item view

        Custom_ListView_user_doure_list adapter = new
                Custom_ListView_user_doure_list(this, name,Tel_number,imageId);
        listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
                    // A short tap only records the position; no dialog opens.
                    indexOfUserSelected = index;
                }
            });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int index, long id) {
                // The long-press position is used directly as an index into Tel_number, matching
                // the order in which the arrays were filled.
                phoneNumberSelected=Tel_number[index];
                indexOfUserSelected = index;
                // dialog_cates is a field so the confirmation callback below can close it once the
                // user agrees.
                dialog_cates = new MaterialDialog.Builder(Show_doure_user_list.this)
                        .customView(R.layout.show_user_list_doure, false)
                        .show();

                Button Exit = (Button) dialog_cates.findViewById(R.id.Exit_1);
                Button Delet1 = (Button) dialog_cates.findViewById(R.id.Delete_user);
                Button Call_to_user = (Button) dialog_cates.findViewById(R.id.Call_to_user);


                Exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_cates.dismiss();
                    }
                });

                Call_to_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        makeCall(phoneNumberSelected);
                    }
                });

                // Deleting needs a second confirmation: only the positive button sends the
                // request, and the negative one just closes the prompt.
                Delet1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new MaterialDialog.Builder(Show_doure_user_list.this)
                        .title("اخطار")
                                .content("آیا از حذف اطلاعات مورد نظر مطمئن هستید؟")
                                .positiveText("بله")
                                .negativeText("خیر")
                                .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);

                                    }

                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        // The course code is read from the Doure_Kesht extra when
                                        // the user confirms, and the phone comes from the captured
                                        // array at the long-pressed index.
                                        String Dore_kehshta = getIntent().getStringExtra("Doure_Kesht");
                                        dialog_cates.dismiss();
                                        UserOfDoure_Delete(Dore_kehshta,Tel_number[index]);
                                    }
                                }).show();
                    }
                });
                // Returning true consumes the long press, so the short-click handler does not also
                // fire.
                return true;
            }
        });

    }
    /**
     * Posts the course code and phone as multipart form fields and reports the server's reply in a
     * toast. The request runs asynchronously, so the wait toast appears before any reply.
     */
    private void UserOfDoure_Delete(final String Doure_code, final String TelNumber){
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Del_user_from_doure.php");
        Toast.makeText(Show_doure_user_list.this, "لطفا منتظر بمانید!", Toast.LENGTH_LONG).show();
        // set a 5 second timeout
        post.setTimeout(5000);

        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("Doure_code", Doure_code);
        body.addStringPart("Tel_number", TelNumber);
        post.setBody(body);

        Log.i("rg1","sent body");
        // The callback runs off the main thread, so every toast is posted through runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {
                // A transport error or the 5 second timeout ends here with a connection-error
                // toast, and result is not examined.
                if(e!=null){
                    Log.i("rg1","returned error of server ");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Show_doure_user_list.this, "خطای 127 مشکل در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }

                // Replies are matched exactly: "ok" for success, "no" for a failed delete, and
                // "IsAdmin" gets its own refusal message. Any other text shows nothing to the
                // user.
                if(result.equals("ok")){
                    Log.i("rg1","returned OK");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Show_doure_user_list.this, "حذف کاربر از دوره کشت با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(result.equals("no")) {
                    Log.i("rg1","returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Show_doure_user_list.this, "خطا 189 در حذف فرآیند !", Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(result.equals("IsAdmin")) {
                    Log.i("rg1","returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Show_doure_user_list.this, "امکان حذف ادمین وجود ندارد!", Toast.LENGTH_LONG).show();
                        }
                    });
                }


            }
        });

    }

    /**
     * Returns true as soon as one element is non-empty, and false when all are empty or the array
     * has length zero. String.split drops trailing empty strings, so ";;" yields a zero-length
     * array (false) and ";3" yields ["", "3"] (true).
     */
    boolean STR_split_Find_Isempty_or_Not(String[] Strtot){
        boolean Result=false;
        for (int mm=0;mm<Strtot.length;mm++){
            if(!Strtot[mm].equals("")){
                Result=true;
                break;
            }else{
                Result=false;
            }
        }
        return Result;
    }



    /**
     * Shows an explanatory toast when the system reports that a rationale is due, then always asks
     * for CALL_PHONE; the answer arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
            Toast.makeText(Show_doure_user_list.this, "برای تماس با کاربر، اجازه برقراری تماس را بدهید", Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults means the request was interrupted, so the stored number is
                // called only when the single requested permission was granted.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                   makeCall(phoneNumberSelected);
                }
                break;
        }

    }
    /**
     * Starts a direct call with ACTION_CALL and a tel: URI when CALL_PHONE is already granted.
     * Otherwise it only requests the permission, and the call is placed later from
     * onRequestPermissionsResult.
     */
    public void makeCall(String number) {

        Intent intent = new Intent(Intent.ACTION_CALL);

        intent.setData(Uri.parse("tel:" + number));

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            requestPermission();
        }


    }

}
