/*
 * Shows a list of items whose titles, codes, admin flags and message lines arrive as parallel
 * string lists in the launching Intent's extras, and lets the user open, search, manage or delete
 * them. onCreate copies the extras into fields, builds the title array and search items, and
 * passes them to refreshDisplay, which sends taps to itemOfDourehaOnClick and long presses to a
 * management dialog. That dialog calls Get_doure_users, Add_User_doure and Del_doure, which post
 * to a server and report each outcome with a toast. Contact picking runs through
 * selectSingleContact, the permission and activity-result callbacks, and ends in contactPicked,
 * which fills the phone field of the open add-user dialog.
 */
package com.brasario.mainbadram;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baoyz.widget.PullRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.VolleyRequestHelper;
import com.brasario.mainbadram.searchdialog.OnSearchItemSelected;
import com.brasario.mainbadram.searchdialog.SearchListItem;
import com.brasario.mainbadram.searchdialog.SearchableDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The parallel lists share one index per row, so a position from the list view or the search
 * dialog selects the same item in Dore_kehshta, IsAdmin and SecondAdmin; the code assumes these
 * lists all have the same length as the title list.
 */
public class Doureha extends AppCompatActivity {

    /**
     * Custom view of the most recently opened add-user dialog; contactPicked finds the phone field
     * through it, so the Define_person handler must have set it before a picked contact comes
     * back.
     */
    View view2;

    ListView listview;
    /**
     * Row codes, the value sent to the server as the item code and passed on to the next screens.
     */
    ArrayList<String> Dore_kehshta;
    /**
     * Per-row flag compared with "1"; together with SecondAdmin it decides whether a long press
     * opens the management dialog.
     */
    ArrayList<String> IsAdmin;
    ArrayList<String> SecondAdmin;
    /**
     * Row titles shown in the list and offered in the search dialog.
     */
    ArrayList<String> Dore_kehshta_Title;
    /**
     * Message lines joined into the Payam_ma text view in onCreate.
     */
    ArrayList<String> Payam_ma2;
    TextView Payam_ma;
    /**
     * Parsed from the "List_data_pice_doure" extra; it stays null when that extra is missing or
     * fails to parse, and itemOfDourehaOnClick then passes String.valueOf(null), the text "null".
     */
    JSONArray jsonArr;
    /**
     * One entry per title, each with its row index as id, filled in onCreate before the search
     * dialog is built.
     */
    private ArrayList<SearchListItem> searchListItems = new ArrayList<>();

    private String[] Title_doure;

    /**
     * READ_CONTACTS and PICK_CONTACT share the value 1, but one is matched in
     * onRequestPermissionsResult and the other in onActivityResult, so they do not collide.
     */
    private static final int READ_CONTACTS = 1;
    private static final int REQ_COD = 1442;
    private static final int PERMISSION_SEND_SMS = 123;
    private static final int PICK_CONTACT=1;
    private static final int POST_NOTIFICATIONS_PERMISSION_CODE = 7896;
    /**
     * Number of the last picked contact after normalisation in contactPicked; reset to an empty
     * string before each new pick.
     */
    String phoneNo_contact;
    String name_contact;
    ArrayAdapter<String> adapter;
    MaterialDialog dialog_cates;
    MaterialDialog dialog_cates2;
    /**
     * Set true once contactPicked has read a contact and cleared before each pick.
     */
    boolean Selected_pick=false;

    FloatingActionButton FlActBtn;

    PullRefreshLayout refrsh3;
    private SearchableDialog searchableDialog;

    /**
     * Reads every list the screen needs from the Intent extras; getExtras() must be non-null and
     * each list key present, because new ArrayList(null) throws NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doureha);

        // initToolbar looks the toolbar up in the layout, so it has to run after setContentView.
        initToolbar();

        listview = findViewById(R.id.listview);
        FlActBtn = findViewById(R.id.fab);


        Payam_ma= findViewById(R.id.Payam_ma);

        // Icon ids for the list adapter, with the same drawable in all 290 slots.
        Integer[] imageId = new Integer[290];

        for (int i = 0; i < imageId.length; i++) {
            imageId[i] = R.drawable.badram_vector;
        }

        Bundle bundle = getIntent().getExtras();

        Dore_kehshta = new ArrayList<String>(bundle.getStringArrayList("Doure_list"));
        Dore_kehshta_Title= new ArrayList<String>(bundle.getStringArrayList("Nmae_Doure_kesht_list2"));
        IsAdmin = new ArrayList<String>(bundle.getStringArrayList("IsAdim_1"));
        SecondAdmin = new ArrayList<String>(bundle.getStringArrayList("SecondAdmin_1"));
        // The JSON text is read as a plain string extra and parsed further down only when the
        // extra exists.
        String jsonString = getIntent().getStringExtra("List_data_pice_doure");

        Payam_ma2 = new ArrayList<String>(bundle.getStringArrayList("Payam_ma"));

        // Each line gets a trailing newline: ["a", "b"] becomes "a\nb\n"; an empty list gives an
        // empty string, so the text view below is left untouched.
        StringBuilder Payam_str = new StringBuilder("");
        for (int pp1=0;pp1<Payam_ma2.size();pp1++){
            Payam_str.append(Payam_ma2.get(pp1)+"\n");

        }

        if (!Payam_str.toString().equals("")){
            Payam_ma.setText(Payam_str);
            // LinkMovementMethod lets link spans in the message text respond to taps.
            Payam_ma.setMovementMethod(LinkMovementMethod.getInstance());
            Payam_ma.setPadding(5, 5, 5, 5);
        }

        // The array has one slot per title, and each SearchListItem gets its row index as id, so a
        // search hit can be mapped back to the same row.
        Title_doure=new String[Dore_kehshta_Title.size()];
        for (int bb=0;bb<Title_doure.length;bb++){

            Title_doure[bb]= String.valueOf(Dore_kehshta_Title.get(bb));

            SearchListItem searchListItem = new SearchListItem(bb, String.valueOf(Dore_kehshta_Title.get(bb)));
            searchListItems.add(searchListItem);
        }

        // Builds the search dialog from the list filled just above.
        initSearchableDialog();

        // With no row codes the user gets an informational dialog, but the (empty) list is still
        // built below.
        if(Dore_kehshta.size()<1){

            new AlertDialog.Builder(Doureha.this)
                    .setMessage(R.string.no_farming_period)
                    .setPositiveButton (R.string.ok, null)
                    .show();

        }

        // The comment array has the titles' length and holds only nulls.
        refreshDisplay(Title_doure,new String[Title_doure.length],imageId);

        // Parsing runs only when the extra is present. If the JSONArray constructor throws,
        // jsonArr stays null; if a later element is not an object, getJSONObject throws after
        // jsonArr has already been assigned, so the parsed array is still kept.
        if (getIntent().hasExtra("List_data_pice_doure")) {
            try {
                jsonArr = new JSONArray(jsonString);

                for (int i = 0; i < jsonArr.length(); i++) {

                    jsonArr.getJSONObject(i);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The floating button opens the doure_kesh screen without finishing this one.
        FlActBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent GoToDoure=new Intent(Doureha.this,doure_kesh.class);
                startActivity(GoToDoure);

            }
        });

        refrsh3 = findViewById(R.id.refresh3);
        // Pull-to-refresh does not reload this list in place; it starts
        // list_doure_pice_device_from_server, leaving this activity on the back stack.
        refrsh3.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Intent GoToList=new Intent(Doureha.this, list_doure_pice_device_from_server.class);
                startActivity(GoToList);
            }
        });

        checkNotificationPermission();

    }

    /**
     * Applies only on API 33 and above, where notifications need a runtime grant. When the system
     * says a rationale should be shown, a dialog explains first and its allow button makes the
     * request; otherwise the request is made directly under POST_NOTIFICATIONS_PERMISSION_CODE.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    // show custom alert to make a good explanation
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.title_post_notification_permission)
                            .setMessage(R.string.text_post_notification_permission)
                            .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(
                                            Doureha.this,
                                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                                            POST_NOTIFICATIONS_PERMISSION_CODE);
                                }
                            }).setNegativeButton(R.string.dialog_cancel, null).show();
                } else {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            POST_NOTIFICATIONS_PERMISSION_CODE);
                }
            }
        }
    }

    /**
     * Builds a new CustomListViewIrrig from the three arrays and sets it on the list; the local
     * adapter hides the field of the same name. A tap sends its position to itemOfDourehaOnClick,
     * and a long press opens the management dialog for that index.
     */
    private void refreshDisplay(String[] name, String[] Comment,Integer[] imageId) {
        CustomListViewIrrig adapter = new
                CustomListViewIrrig(this, name,Comment, imageId);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                itemOfDourehaOnClick(position);
            }
        });

        listview.setOnItemLongClickListener(new
                                                    AdapterView.OnItemLongClickListener() {
                                                        @Override
                                                        public boolean onItemLongClick(
                                                                AdapterView<?> parent, View v,
                                                                final int index, long id) {

                                                            // Admin check for the pressed row: the dialog opens
                                                            // when either flag is "1", so IsAdmin "0" with
                                                            // SecondAdmin "1" still opens it. The single |
                                                            // evaluates both sides, so both lists are read at
                                                            // this index.
                                                            if(IsAdmin.get(index).equals("1")| SecondAdmin.get(index).equals("1")) {
                                                                dialog_cates = new MaterialDialog.Builder(Doureha.this)
                                                                        .customView(R.layout.selet_on_long_doure, false)
                                                                        .show();

                                                                // Every button comes from the custom layout of the
                                                                // dialog just shown, so the lookups must follow
                                                                // show().
                                                                Button Save = (Button) dialog_cates.findViewById(R.id.Save_data_1);
                                                                Button Exit = (Button) dialog_cates.findViewById(R.id.Exit_1);
                                                                Button Delet1 = (Button) dialog_cates.findViewById(R.id.del_data_1);
                                                                final Button Define_person=(Button) dialog_cates.findViewById(R.id.Define_personel);
                                                                final Button See_persons=(Button) dialog_cates.findViewById(R.id.Observe_personel);

                                                                Define_person.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        // Closes the management dialog, opens the add-user
                                                                        // dialog and keeps its view in view2 so that a
                                                                        // contact picked later can be written into its phone
                                                                        // field.
                                                                        dialog_cates.dismiss();
                                                                        dialog_cates2 = new MaterialDialog.Builder(Doureha.this)
                                                                                .customView(R.layout.add_user_doure, false)
                                                                                .show();
                                                                        view2 = dialog_cates2.getCustomView();
                                                                        final EditText Cell_phone = view2.findViewById(R.id.Cell_phone);
                                                                        final Button Send_sms = (Button) dialog_cates2.findViewById(R.id.Send_Save_SMS);
                                                                        final Button Select_from_contact = (Button) dialog_cates2.findViewById(R.id.Selectform_contact);
                                                                        final Button Exit_1 = (Button) dialog_cates2.findViewById(R.id.Exit_1);

                                                                        Exit_1.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {

                                                                                dialog_cates2.dismiss();

                                                                            }
                                                                        });

                                                                        Send_sms.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {


                                                                                // A picked contact arrives as "name:number".
                                                                                // indexOf(":") > 0 requires a colon after the first
                                                                                // character, and split(":")[1] keeps the text
                                                                                // between the first and second colon, so
                                                                                // "Office:05551234" sends "05551234". Input without
                                                                                // a colon is sent exactly as typed.
                                                                                String VlText = String.valueOf(Cell_phone.getText());

                                                                                // A picked contact is shown as "name:number"
                                                                                if(VlText.indexOf(":")>0){

                                                                                    String Tel_n=VlText.split(":")[1];
                                                                                    Add_User_doure(Dore_kehshta.get(index), Tel_n);
                                                                                } else {

                                                                                    String Tel_n=String.valueOf(Cell_phone.getText());
                                                                                    Add_User_doure(Dore_kehshta.get(index),Tel_n);

                                                                                }

                                                                                // The dialog closes at once; the server's answer
                                                                                // comes later as a toast from Add_User_doure.
                                                                                dialog_cates2.dismiss();

                                                                            }
                                                                        });

                                                                        Select_from_contact.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {

                                                                                // Clears the previous pick so that state from an
                                                                                // older contact is not reused if this pick is
                                                                                // cancelled.
                                                                                phoneNo_contact="";
                                                                                Selected_pick=false;

                                                                                selectSingleContact();

                                                                            }
                                                                        });


                                                                    }
                                                                });

                                                                See_persons.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        // Starts the asynchronous user-list request for this
                                                                        // row's code; the next screen opens only when the
                                                                        // response arrives.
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

                                                                        // Asks for confirmation; only the positive button
                                                                        // deletes.
                                                                        new MaterialDialog.Builder(Doureha.this)
                                                                                .title("اخطار")
                                                                                .content("آیا از حذف اطلاعات مورد نظر مطمئن هستید؟")
                                                                                .positiveText("بله")
                                                                                .negativeText("خیر")
                                                                                .callback(new MaterialDialog.ButtonCallback() {


                                                                                    @Override
                                                                                    public void onNegative(MaterialDialog dialog) {
                                                                                        super.onNegative(dialog);

                                                                                    }

                                                                                    @Override
                                                                                    public void onPositive(MaterialDialog dialog) {
                                                                                        super.onPositive(dialog);

                                                                                        // Del_doure is asynchronous, so the list screen
                                                                                        // below starts straight away without waiting for the
                                                                                        // server, and the success or failure toast appears
                                                                                        // later.
                                                                                        Del_doure(Dore_kehshta.get(index));

                                                                                        dialog_cates.dismiss();

                                                                                        Intent Comback1=new Intent(Doureha.this, list_doure_pice_device_from_server.class);
                                                                                        startActivity(Comback1);

                                                                                    }

                                                                                }).show();


                                                                    }
                                                                });

                                                                // Save only closes the dialog.
                                                                Save.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        dialog_cates.dismiss();

                                                                    }
                                                                });

                                                            }else {

                                                                // Non-admins get a toast instead of the dialog.
                                                                Toast.makeText(Doureha.this, "فقط ادمین دوره کشت امکان دسترسی به آیتم ها را دارد", Toast.LENGTH_LONG).show();

                                                            }

                                                            // Returning true marks the long press as consumed.
                                                            return true;
                                                        }
                                                    });

    }

    /**
     * Posts this item code with Conditional_Pice "1" through VolleyRequestHelper. A response that
     * parses as a JSON array is passed on as text to Show_doure_user_list, along with the code and
     * Pice_code "0". Any other body triggers the catch below and an error toast; the error
     * listener does nothing.
     */
    public void Get_doure_users(final String Doure_code){

        Map<String, String> params = new HashMap<String, String>();
        params.put("Doure_kesht_code", Doure_code);
        params.put("Conditional_Pice", "1");

        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST,"https://203.0.113.10/Zima_Dr/get_doure_kesht_list.php",
                params,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            Intent intent1_list_user_doure=new Intent(Doureha.this, Show_doure_user_list.class);
                            intent1_list_user_doure.putExtra("Jason_array", String.valueOf(jsonArray));
                            intent1_list_user_doure.putExtra("Doure_Kesht", Doure_code);
                            intent1_list_user_doure.putExtra("Pice_code", "0");
                            startActivity(intent1_list_user_doure);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Doureha.this,"خطای شماره 125.1",Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );

        // Each call builds a new request queue from this activity and adds the request to it.
        Volley.newRequestQueue(Doureha.this).add(request);

    }

    /**
     * Sends the item code, the stored "Pass" value from the "User" preferences (empty if none is
     * saved) and the phone number as a multipart form with a 5-second timeout. The reply is
     * matched exactly against "ok", "no", "no user", "before usre" and "null"; any other text
     * shows nothing.
     */
    private void Add_User_doure(final String Doure_code, final String Tel_number) {

        SharedPreferences sp = getApplicationContext().getSharedPreferences("User",Context.MODE_PRIVATE);
        String Pass_n=sp.getString("Pass","");

        Toast.makeText(Doureha.this,"لطفا منتظر بمانید!",Toast.LENGTH_LONG).show();

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Add_user_doure.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("Doure_code",Doure_code);
        body.addStringPart("Pass_code",Pass_n);
        body.addStringPart("Tell_numb",Tel_number);

        post.setBody(body);
        Log.i("rg1", "sent body");

        // The callback runs off the UI thread, so each toast is posted through runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {

                // On a connection error the method shows a toast and returns before result is
                // read.
                if(e != null) {
                    Log.i("rg1", "returned error of server ");


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //show toast code here, its in ui thread now.
                            Toast.makeText(Doureha.this,"خطای 172 مشکل در برقراری ارتباط با سرور !",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                if(result.equals("ok")){
                    Log.i("rg1","returned OK");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //show toast code here, its in ui thread now.
                            Toast.makeText(Doureha.this,"کاربر مورد نظر با موفقیت به دوره مورد نظر اضافه گردید، برای کنترل بیشتر از گزینه مشاهدان کاربران دوره، فهرست کاربران را بررسی نمایید",Toast.LENGTH_LONG).show();

                        }
                    });

                }
                else if(result.equals("no")){
                    Log.i("rg1","returned No");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //show toast code here, its in ui thread now.
                            Toast.makeText(Doureha.this,"خطا 193 عملیات ناموفق !",Toast.LENGTH_LONG).show();

                        }
                    });
                }

                else if(result.equals("no user")) {
                    Log.i("rg1","returned No");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //show toast code here, its in ui thread now.
                            Toast.makeText(Doureha.this,"کاربری با شماره همراهی که شما وارد کرده اید وجود ندارد!",Toast.LENGTH_LONG).show();

                        }
                    });

                } else if(result.equals("before usre")) {
                    Log.i("rg1","returned No");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //show toast code here, its in ui thread now.
                            Toast.makeText(Doureha.this,"شماره ای وارد کرده اید قبلا برای این دوره کشت تعریف شده است!",Toast.LENGTH_LONG).show();

                        }
                    });

                }else if(result.equals("null")){
                    Log.i("rg1","returned null ");

                }
            }
        });

    }

    /**
     * Uses the same request and reply pattern as Add_User_doure but sends only the item code: "ok"
     * and "no" each show a toast, "null" is only logged and other text is ignored.
     */
    private void Del_doure(final String Doure_code) {


        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Del_doure.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("Doure_code",Doure_code);
        post.setBody(body);
        Log.i("rg1", "sent body");

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {

                // Returning here keeps result from being read when the request failed.
                if(e != null) {
                    Log.i("rg1", "returned error of server ");


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //show toast code here, its in ui thread now.
                            Toast.makeText(Doureha.this,"خطای 127 مشکل در برقراری ارتباط با سرور !",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                if(result.equals("ok")){
                    Log.i("rg1","returned OK");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //show toast code here, its in ui thread now.
                            Toast.makeText(Doureha.this,"حذف فرآیند دوره با موفقیت انجام شد و از فهرست  حذف گردید",Toast.LENGTH_LONG).show();


                        }
                    });

                }
                else if(result.equals("no")){
                    Log.i("rg1","returned No");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //show toast code here, its in ui thread now.
                            Toast.makeText(Doureha.this,"خطا 179 در حذف فرآیند !",Toast.LENGTH_LONG).show();


                        }
                    });
                }

                else if(result.equals("null")){
                    Log.i("rg1","returned null ");

                }


            }
        });

    }

    /**
     * On API 23 and above, when READ_SMS is not granted, requests READ_SMS, RECEIVE_SMS and
     * SEND_SMS together under REQ_COD.
     */
    private void checkperms(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS,Manifest.permission.SEND_SMS},
                        REQ_COD);

            }
        }

    }

    /**
     * A READ_CONTACTS grant calls selectSingleContact again, so the pick the user started carries
     * on after the permission prompt without another tap.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == READ_CONTACTS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectSingleContact();
        }
        if (requestCode == REQ_COD) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if(grantResults[1]!=PackageManager.PERMISSION_GRANTED){
                }
            }
        }
    }

    /**
     * pick Contact specific app method
     **/
    private void selectSingleContact() {
        // the picked contact is read with the contacts permission: the picker opens once it is given
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            getPermissionFromUser(READ_CONTACTS);
            return;
        }
        // The picker is opened on the phone-number table, so the returned URI points to one phone
        // row; contactPicked reads the display name and number columns from it.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, PICK_CONTACT);
    }

    /**
     * Only READ_CONTACTS maps to a permission here; any other request code does nothing. The
     * request is made only on API 23 and above, and its result comes back to
     * onRequestPermissionsResult with the same code.
     */
    public void getPermissionFromUser(int request) {
        String permission = null;

        if (request == READ_CONTACTS) {
            permission = Manifest.permission.READ_CONTACTS;
        }

        if (permission != null) {
            if (ContextCompat.checkSelfPermission(getApplicationContext().getApplicationContext(),
                    permission) != PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{permission}, request);
                }
            }
        }
    }

    /**
     * Only PICK_CONTACT is handled, and only with RESULT_OK; a cancelled pick just logs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_CONTACT:
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("ContactFragment", "Failed to pick contact");
        }
    }

    /**
     * Reads the picked phone row, normalises the number and writes "name:number" into the add-user
     * dialog's phone field, the format the send button splits. Reading from an empty cursor throws
     * CursorIndexOutOfBoundsException, a subclass of the caught IndexOutOfBoundsException, so it
     * lands in the catch at the end.
     */
    private void contactPicked(Intent data) {
        Cursor cursor = null;

        Uri uri=data.getData();

        ContentResolver cr = getApplicationContext().getContentResolver();
        Cursor cur = null;
        try {
            // A full query of the contacts table; past the empty loop, only its row count is used,
            // as the gate for reading the picked row.
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                    null, null);

            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                String[] colNames = cur.getColumnNames();

                for (String name : colNames) {
                }
            }

            if (cur.getCount() > 0) {

                String[] projection = null;
                String selection = null;
                String[] selectionArgs = null;
                String sortOrder = null;

                // Queries the URI returned by the picker with no projection or filter, so every
                // column of the picked phone row is available.
                cursor = getApplicationContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String[] colNames = cursor.getColumnNames();

                    for (String name : colNames) {
                        String show = "";
                        show = name;

                        show += ":";
                    }
                }

                cursor.moveToFirst();

                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                // The contact id of the phone row becomes the argument for the email query below.
                String[] idArgs = {cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.CONTACT_ID))};
                name_contact =cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                phoneNo_contact=cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Normalises the number: spaces are removed, then "+98" becomes "0", so "+98 912
                // 345 6789" turns into "+989123456789" and then "09123456789".
                phoneNo_contact= phoneNo_contact.replace(" ","");
                phoneNo_contact= phoneNo_contact.replace("+98","0");

                Selected_pick=true;

                // Looks up the email rows that share this contact id.
                Cursor cur1 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", idArgs, null);
                // view2 must still hold the add-user dialog's view, since the phone field is
                // looked up in it.
                EditText Cell_phone=view2.findViewById(R.id.Cell_phone);

                Cell_phone.setText(name_contact+":"+phoneNo_contact);


                if (cur1 != null && cur1.getCount() > 0) {
                    cur1.moveToFirst();
                    String[] colNames1 = cur1.getColumnNames();

                    for (String name : colNames1) {
                        String eMail = "";
                        eMail = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));


                    }
                }
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.doureha_menu, menu);

        return true;
    }

    /**
     * Search opens the searchable dialog, log-out asks for confirmation, and the home button acts
     * like back; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
            searchableDialog.show();
            return true;
        } else if (itemId == R.id.action_log_out) {
            logOut();
            return true;
        } else if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.doureha_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.cultivation_period_list);
    }

    /**
     * Uses the tapped position to pick the code and both admin flags from the parallel lists, and
     * passes the whole parsed JSON array as text to ShowPeriodPieces.
     */
    private void itemOfDourehaOnClick(int position) {
        Intent GoToPieces = new Intent(Doureha.this, ShowPeriodPieces.class);
        GoToPieces.putExtra("Selected_doure", Dore_kehshta.get(position));
        GoToPieces.putExtra("Jason_array", String.valueOf(jsonArr));
        GoToPieces.putExtra("IsAdmin_now", IsAdmin.get(position));
        GoToPieces.putExtra("SecondAdmin_now", SecondAdmin.get(position));
        startActivity(GoToPieces);
    }

    /**
     * The position from the search callback goes straight to itemOfDourehaOnClick as a row index,
     * which relies on each SearchListItem carrying its row index as built in onCreate.
     */
    private void initSearchableDialog() {
        searchableDialog = new SearchableDialog(this, searchListItems, "جستجو در عنوان دوره‌ها");
        searchableDialog.setOnItemSelected(new OnSearchItemSelected() {
            @Override
            public void onClick(int position, SearchListItem searchListItem) {
                itemOfDourehaOnClick(position);
            }
        });
    }

    /**
     * On confirmation, clears the "User" preferences, which hold the "Pass" value Add_User_doure
     * sends, then the default preferences. commit() writes both synchronously before Register
     * starts, and finish() takes this screen off the back stack.
     */
    private void logOut() {
        new AlertDialog.Builder(Doureha.this)
                .setMessage(getString(R.string.log_out_message))
                .setPositiveButton(R.string.okkk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences sp = getApplicationContext().getSharedPreferences("User",Context.MODE_PRIVATE);
                        sp.edit().clear().commit();

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Doureha.this);
                        prefs.edit().clear().commit();


                        Intent i = new Intent(Doureha.this, Register.class);
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}
