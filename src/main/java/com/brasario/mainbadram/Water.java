/*
 * A fragment that shows a paged grid of user records fetched as JSON from a remote PHP endpoint,
 * and lets the user delete, edit or copy a record from a long-press menu. Scrolling to the end of
 * the grid or pulling to refresh goes through CheckNet, which checks connectivity and then calls
 * get_banners for the current page. Replies append maps to hash_All, or replace its contents when
 * page is zero, and then notify the adapter AD. AD counts rows through the items array, which is
 * re-created to match hash_All's size after every change. Each network callback posts its UI work
 * through Main_notes_tot.activity.runOnUiThread and shows or dismisses the shared
 * Main_notes_tot.wait dialog.
 */
package com.brasario.mainbadram;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Water extends Fragment {
    /**
     * Only the length of this array is used: AD.getCount returns items.length, so it has to be
     * re-created with hash_All.size() after every add, remove or clear, or the grid will show the
     * wrong number of rows.
     */
    String[] items;
    GridView gridView;
    /**
     * One map per record, in the order the server sent them, with pages appended one after
     * another; AD reads it by grid position, and delete removes entries by that same position.
     */
    public List<HashMap<String,Object>> hash_All;
    View rootView;
    View row;
    Context context;
    /**
     * Zero-based page index sent to the server; a value of zero also makes a successful reply
     * clear hash_All before the new records are added.
     */
    int page = 0;
    MaterialDialog wait;
    AD ad;
    /**
     * Item count at which the last scroll-triggered load fired, kept so that repeated onScroll
     * calls at the same bottom position request only one more page.
     */
    int preLast;
    PullRefreshLayout refrsh;
    ImageView id_List_Img1;
    TextView row_List_Title,row_List_ProductName,row_List_Date;
    CardView row_List_Card;

    MaterialDialog dialog_edit_banners;
    EditText edit_banners_ImageName,edit_banners_VegName,edit_banners_Pests;

    MaterialDialog dialog_cates;
    Button cate_one,cate_two,cate_three,cate_four,cate_five,cate_six,cate_seven,cate_8,cate_9;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_water,
                container,
                false);

        context = rootView.getContext();
        hash_All = new ArrayList<>();
        // items must exist before setAdapter, because the grid may call getCount, which reads
        // items.length, as soon as the adapter is set.
        items = new String[hash_All.size()];
        // AD's constructor passes the context field to ArrayAdapter, so it has to run after
        // context is assigned above.
        ad = new AD();
        gridView = rootView.findViewById(R.id.Grid_All);
        gridView.setAdapter(ad);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount >= 10) {
                    // Example: with 20 rows loaded, firstVisibleItem 14 and 6 visible give
                    // lastItem 20, which equals totalItemCount; preLast becomes 20 and page goes
                    // from 0 to 1. Later scroll events with the same counts are skipped until a
                    // new page raises totalItemCount. Lists shorter than 10 rows never trigger
                    // paging.
                    int lastItem = firstVisibleItem + visibleItemCount;
                    if (lastItem == totalItemCount) {
                        if (preLast != lastItem) { //to avoid multiple calls for last item
                            preLast = lastItem;
                            page++;
                            CheckNet();
                        }
                    }
                }
            }
        });
        // Starts at page 0 so the first reply fills an empty list.
        page=0;
        preLast=0;
        CheckNet();

        refrsh = rootView.findViewById(R.id.refresh);
        refrsh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the reply replace the list instead of appending to it,
                // and resetting preLast lets the bottom-of-list check fire again for the new list.
                page=0;
                preLast=0;
                CheckNet();
            }
        });
        return rootView;
    }

    /**
     * Posts the page request and, on the UI thread, turns the JSON array reply into maps in
     * hash_All. The pages parameter is only what gets sent; whether to clear the list depends on
     * the page field at the moment the reply is handled.
     */
    private void get_banners(final int pages){
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app_dr/get_user_banners.php");
        Log.i("Hash1","wen to zima");
        // Timeout is in milliseconds, so 10 seconds; a timeout arrives in the callback as a
        // non-null exception.
        post.setTimeout(10000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("Username","admin");
        body.addStringPart("Page", String.valueOf(pages));
        // Methd_Loc carries Main_notes_tot.ShowMaps, the same value that edit sends.
        body.addStringPart("Methd_Loc",Main_notes_tot.ShowMaps);
        Log.i("Hash1",String.valueOf(pages));
        post.setBody(body);
        Log.i("Hash1","post.setBody");
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                // On a connection error the refresh spinner is stopped and the shared wait dialog
                // is dismissed, and the list is left unchanged.
                if(e != null){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refrsh.setRefreshing(false);
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در برقراری اتصال با سرور !",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                Log.i("Hash1","before Result created");
                Log.i("Hash1",String.valueOf(result));
                // An empty reply changes nothing in the list and only stops the refresh spinner.
                if(!result.equals(""))
                {
                    Log.i("Hash1","Result created");
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the page field rather than the pages argument, so a refresh or
                            // reload that reset page to 0 replaces the old records.
                            if (page == 0)
                                hash_All.clear();
                            items.clone();
                            try {
                                // JSONObject.get throws when a key is missing, so every record
                                // must carry all of the keys below. Any failure jumps to the
                                // catch, leaving earlier records already appended but without an
                                // adapter notification or spinner stop in this pass.
                                JSONArray jsonArray = new JSONArray(result);
                                Log.i("Hash1","Try created");
                                for(int i = 0;i<jsonArray.length();i++){
                                    Log.i("Hash1","for created");
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, Object> hash_add = new HashMap<>();
                                    hash_add.put("ID",jsonObject.get("ID"));
                                    hash_add.put("Username",jsonObject.get("Username"));
                                    hash_add.put("ImageName",jsonObject.get("ImageName"));
                                    hash_add.put("Imdate",jsonObject.get("Imdate"));
                                    hash_add.put("LatLon",jsonObject.get("LatLon"));
                                    hash_add.put("Adress",jsonObject.get("Adress"));
                                    hash_add.put("VegName",jsonObject.get("VegName"));
                                    hash_add.put("Phenolgy",jsonObject.get("Phenolgy"));
                                    hash_add.put("Pests",jsonObject.get("Pests"));
                                    hash_add.put("Dangers",jsonObject.get("Dangers"));
                                    hash_add.put("SoilPH",jsonObject.get("SoilPH"));
                                    hash_add.put("SoilRoss",jsonObject.get("SoilRoss"));
                                    hash_add.put("SoilGravity",jsonObject.get("SoilGravity"));
                                    hash_add.put("SoilSilt",jsonObject.get("SoilSilt"));
                                    hash_add.put("SoilTissue",jsonObject.get("SoilTissue"));
                                    hash_add.put("WaterType",jsonObject.get("WaterType"));
                                    hash_add.put("IrrigationDate",jsonObject.get("IrrigationDate"));
                                    hash_add.put("NameOfFarm",jsonObject.get("NameOfFarm"));
                                    hash_add.put("NameOfPice",jsonObject.get("NameOfPice"));
                                    hash_add.put("vegImg1",jsonObject.get("vegImg1"));
                                    hash_add.put("vegImg2",jsonObject.get("vegImg2"));
                                    hash_add.put("vegImg3",jsonObject.get("vegImg3"));
                                    hash_add.put("WaterImg1",jsonObject.get("WaterImg1"));
                                    hash_add.put("SoilImg1",jsonObject.get("SoilImg1"));
                                    hash_add.put("SoilProb",jsonObject.get("SoilProb"));
                                    hash_All.add(hash_add);
                                    // Resized on each iteration so that items.length always equals
                                    // hash_All.size().
                                    items = new String[hash_All.size()];
                                    Log.i("Hash1","HashCreated");
                                }
                                // Called once after the loop, so the grid redraws with the whole
                                // page at once.
                                ad.notifyDataSetChanged();
                                refrsh.setRefreshing(false);
                            } catch (final Exception e1) {
                                Log.i("Hash1","erro after try created");
                                e1.printStackTrace();
                            }
                        }
                    });
                }else{
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refrsh.setRefreshing(false);
                        }
                    });
                }
            }
        });

    }

    /**
     * Opens the long-press menu for one record; ID, position and the three text fields come from
     * the map that AD bound to the pressed row.
     */
    private void Alert(final String ID,final int position,final String ImageName,final String VegName,final String Pests){
        dialog_cates = new MaterialDialog.Builder(Main_notes_tot.activity)
                .customView(R.layout.alert_select_cate,false)
                .show();
        // The buttons are looked up only after show(), because the dialog's custom view is created
        // when it is shown.
        cate_one = (Button)dialog_cates.findViewById(R.id.cate_one);
        cate_two = (Button)dialog_cates.findViewById(R.id.cate_two);
        cate_three = (Button)dialog_cates.findViewById(R.id.cate_three);
        cate_four = (Button)dialog_cates.findViewById(R.id.cate_four);
        cate_five = (Button)dialog_cates.findViewById(R.id.cate_five);
        cate_six = (Button)dialog_cates.findViewById(R.id.cate_six);
        cate_seven = (Button)dialog_cates.findViewById(R.id.cate_seven);
        cate_one.setText("حذف");
        cate_two.setText("ویرایش");
        cate_three.setText("ایجاد کپی از یادداشت");
        cate_four.setText("ارسال به دیگران");
        cate_five.setText("ارسال برای کارشناس");
        cate_six.setText("ارسال به آزمایشگاه");
        cate_seven.setText("ارسال به بازار بزرگ محصولات کشاورزی");
        // Delete shows the wait dialog first; delete's callback dismisses it in every reply it
        // handles.
        cate_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Main_notes_tot.wait.show();
                dialog_cates.dismiss();
                delete(ID,position);
            }
        });
        cate_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_cates.dismiss();
                // The current texts are passed so that the edit dialog opens prefilled with them.
                AlertEdit(ID,ImageName,VegName,Pests);
            }
        });
        cate_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copy shows the wait dialog first; Copy's callback dismisses it.
                Main_notes_tot.wait.show();
                dialog_cates.dismiss();
                Copy(ID);
            }
        });
        cate_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_cates.dismiss();
            }
        });
        cate_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_cates.dismiss();
            }
        });
        cate_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_cates.dismiss();
            }
        });
    }
    /**
     * Asks the server to delete the record with this ID. On "ok" the entry at position is removed
     * locally, so position must still point at the same entry in hash_All as when the menu was
     * opened.
     */
    private void delete(final String ID,final int position){
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app_dr/delete_banners.php");
        post.setTimeout(10000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID",ID);
        post.setBody(body);
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {
                if(e != null){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در برقراری اتصال با سرور !",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // The server answers with plain text: "ok" for success, "no" for a failed delete
                // and "null" for a server-side error. A reply that matches none of these runs no
                // branch.
                if (result.equals("ok")){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"آگهی شما حذف شد",Toast.LENGTH_LONG).show();
                            hash_All.remove(position);
                            // items is re-created so that getCount drops by one before the adapter
                            // is notified.
                            items = new String[hash_All.size()];
                            ad.notifyDataSetChanged();

                        }
                    });
                }else if(result.equals("no")){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در حذف آگهی شما !",Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(result.equals("null")){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در اجرا کد !",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }
    /**
     * Shows an edit form prefilled with the record's current values; its positive button sends the
     * edited texts through edit.
     */
    private void AlertEdit(final String ID,String ImageName,String VegName,String Pests) {
        dialog_edit_banners = new MaterialDialog.Builder(Main_notes_tot.activity)
                .customView(R.layout.activity_edit_banners, false)
                .positiveText("ویرایش")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Main_notes_tot.wait.show();
                        // The EditText fields are read when the button is clicked, not when the
                        // dialog is built, so the user's typed values are what get sent.
                        edit(ID,edit_banners_ImageName.getText().toString(),edit_banners_VegName.getText().toString(),edit_banners_Pests.getText().toString());
                    }

                })
                .show();

        // These lookups run after show() because the custom view only exists once the dialog is
        // shown; the fields they fill are the ones onPositive reads.
        edit_banners_ImageName = (EditText) dialog_edit_banners.findViewById(R.id.edit_banners_ImageName);
        edit_banners_VegName = (EditText) dialog_edit_banners.findViewById(R.id.edit_banners_VegName);
        edit_banners_Pests = (EditText) dialog_edit_banners.findViewById(R.id.edit_banners_Pests);

        edit_banners_ImageName.setText(ImageName);
        edit_banners_VegName.setText(VegName);
        edit_banners_Pests.setText(Pests);
    }
    /**
     * Sends the edited ImageName, VegName and Pests for the record with this ID and reloads from
     * page 0 on success.
     */
    private void edit(final String ID,final String Name,final String VegName,final String Pests){
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app_dr/edit_banners.php");
        post.setTimeout(10000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID",ID);
        body.addStringPart("ImageName",Name);
        body.addStringPart("VegName",VegName);
        body.addStringPart("Pests",Pests);
        body.addStringPart("Methd_Loc",Main_notes_tot.ShowMaps);
        Log.i("datashow",ID);
        Log.i("datashow",Name);
        Log.i("datashow",VegName);
        Log.i("datashow",Pests);
        post.setBody(body);
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {
                if(e != null){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در برقراری اتصال با سرور !",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                if (result.equals("ok")){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Main_notes_tot.activity,"آگهی شما با موفقیت ویرایش شد ",Toast.LENGTH_LONG).show();
                            // Resetting page and preLast before get_banners makes the reload
                            // replace the whole list, so the edited record appears with the
                            // server's new values.
                            page=0;
                            preLast = 0;
                            Main_notes_tot.wait.show();
                            try {
                                get_banners(page);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // get_banners only starts an asynchronous request, so the wait dialog
                            // is dismissed right away, before the reloaded records arrive.
                            Main_notes_tot.wait.dismiss();
                        }
                    });
                }else if(result.equals("no")){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در ویرایش آگهی شما !",Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(result.equals("null")){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در اجرا کد !",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }
    /**
     * Asks the server to duplicate the record with this ID and reloads from page 0 on success, so
     * the copy shows up in the list.
     */
    private void Copy(final String ID){
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app_dr/copy_banners.php");
        Log.i("cop","login to copybaner");
        post.setTimeout(10000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID",ID);
        post.setBody(body);
        Log.i("cop","setBody");
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {
                // String.valueOf is used so that a null result can be logged before the error
                // check.
                Log.i("cop",String.valueOf(result));
                if(e != null){
                    Log.i("cop","null is");
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در برقراری اتصال با سرور !",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                if (result.equals("ok")){
                    Log.i("cop","ok is");
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Main_notes_tot.activity,"یادداشت شما با موفقیت کپی شد ",Toast.LENGTH_LONG).show();
                            page=0;
                            preLast = 0;
                            Main_notes_tot.wait.show();
                            try {
                                get_banners(page);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            Main_notes_tot.wait.dismiss();

                        }
                    });
                }else if(result.equals("no")){
                    Log.i("cop","no is");
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در کپی یادداشت شما !",Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(result.equals("null")){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در اجرا کد !",Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(result.equals("")){
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"یادداشت کپی نشد !",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }


    /**
     * Grid adapter that renders hash_All by position; the ArrayAdapter base holds no data, and the
     * row count comes from items.
     */
    public class AD extends ArrayAdapter<String> {
        private LayoutInflater inflater = null;
        public AD() {
            // The base is built without a list, so the row count comes only from the getCount
            // override below.
            super(context,R.layout.row_list2);
            inflater = (LayoutInflater)Main_notes_tot.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        /**
         * Must stay equal to hash_All.size(), because getView indexes hash_All with the same
         * positions.
         */
        public int getCount() {return items.length;}
        public View getView(final int position, View convertView, ViewGroup parent) {
            row = convertView;
            // A recycled convertView is reused as is, and only a missing one is inflated, so every
            // child view must be set again below for the new position.
            if(row == null){row = inflater.inflate(R.layout.row_list2, parent, false);}

            id_List_Img1 = row.findViewById(R.id.id_List_Img1);
            row_List_Title = row.findViewById(R.id.row_List_Title);
            row_List_ProductName = row.findViewById(R.id.row_List_ProductName);
            row_List_Date = row.findViewById(R.id.row_List_Date);
            // Captured as final so that each row's long-click listener sends the map bound to that
            // row, while row and the view fields are shared and overwritten on each call.
            final HashMap<String,Object> hash_get = hash_All.get(position);
            row_List_Title.setText(hash_get.get("ImageName").toString());
            row_List_ProductName.setText(hash_get.get("VegName").toString());
            // This raw value is always replaced below when Imdate parses as an int, because the
            // five ranges together cover every int. Text that is not a number makes parseInt throw
            // out of getView.
            row_List_Date.setText(hash_get.get("Imdate").toString());
            row_List_Card = row.findViewById(R.id.row_List_Card);

                // Imdate is an age in minutes
                if (Integer.parseInt(hash_get.get("Imdate").toString()) <= 59) {
                    // Values 0 and 1 show the "just now" text, and 2 to 59 show the number
                    // followed by the minutes-ago suffix.
                    if (hash_get.get("Imdate").toString().equals("0") || hash_get.get("Imdate").toString().equals("1")) {
                        row_List_Date.setText("همین الان");
                    } else {
                        row_List_Date.setText(hash_get.get("Imdate").toString() + " دقیقه پیش");
                    }
                }else if(Integer.parseInt(hash_get.get("Imdate").toString()) >= 60 && Integer.parseInt(hash_get.get("Imdate").toString()) <= 1439){
                    // Integer division truncates, so 150 minutes gives 2 hours and 1439 gives 23.
                    int hours = Integer.parseInt(hash_get.get("Imdate").toString())/60;
                    row_List_Date.setText(hours+" ساعت پیش");
                }else if(Integer.parseInt(hash_get.get("Imdate").toString()) >= 1440 && Integer.parseInt(hash_get.get("Imdate").toString()) <= 43199){
                    // Divides by 1440 minutes per day, so 3000 gives 2 days and 43199 gives 29.
                    int days = Integer.parseInt(hash_get.get("Imdate").toString())/60/24;
                    row_List_Date.setText(days+" روز پیش");
                }
                else if(Integer.parseInt(hash_get.get("Imdate").toString()) >= 43200 && Integer.parseInt(hash_get.get("Imdate").toString()) <= 518339){
                    // Months count as 30 days, or 43200 minutes, so 100000 gives 2 months and
                    // 518339 gives 11.
                    int months = Integer.parseInt(hash_get.get("Imdate").toString())/60/24/30;
                    row_List_Date.setText(months+" ماه پیش");
                }
                else if(Integer.parseInt(hash_get.get("Imdate").toString()) >= 518340){
                    // Years count as 12 of those 30-day months, or 518400 minutes, so 1100000
                    // gives 2 years.
                    int years = Integer.parseInt(hash_get.get("Imdate").toString())/60/24/30/12;
                    row_List_Date.setText(years+" سال پیش");
                }

            // vegImg1 is cast to String, so it must be present as a JSON string. A non-empty value
            // is loaded as an image location with the bundled drawable as placeholder, and an
            // empty one shows the bundled drawable itself.
            if (!((String) hash_get.get("vegImg1")).equals("")) {
                Picasso.with(Main_notes_tot.activity).load(hash_get.get("vegImg1").toString()).placeholder(R.drawable.badram2).into(id_List_Img1);
            }else{
                Picasso.with(Main_notes_tot.activity).load(R.drawable.badram2).placeholder(R.drawable.badram2).into(id_List_Img1);
            }
            Log.i("List1","Picasso tested");
            row_List_Card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("List1","go to row_List_Card");
                }
            });
            row_List_Card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Alert(hash_get.get("ID").toString(),position,hash_get.get("ImageName").toString(),hash_get.get("VegName").toString(),hash_get.get("Pests").toString());
                    // Returning false tells Android the long click was not consumed.
                    return false;
                }
            });
            return row;
        }
    }
    /**
     * Loads the current page only when a mobile or Wi-Fi network reports CONNECTED; otherwise it
     * shows a dialog that can retry or close the activity.
     */
    private void CheckNet(){
        ConnectivityManager cm = (ConnectivityManager) Main_notes_tot.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo may return null for a network type the device lacks, hence the null
        // checks before reading the state.
        NetworkInfo mobilenetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((mobilenetwork != null && mobilenetwork.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            try {
                // Exceptions thrown while building or starting the request are only logged;
                // network failures arrive later in get_banners's callback instead.
                get_banners(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new MaterialDialog.Builder(Main_notes_tot.activity)
                    .title("عدم اتصال به اینترنت")
                    .content("لطفا اتصال به اینترنت خود را بررسی کنید")
                    .positiveText("بررسی مجدد")
                    .negativeText("خروج")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            // Exit finishes the hosting activity, not just this fragment.
                            Main_notes_tot.activity.finish();
                        }
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Retry calls CheckNet again, which shows a new dialog each time the
                            // network is still down.
                            CheckNet();
                        }
                    })
                    .show();
        }
    }
}
