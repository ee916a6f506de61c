/*
 * Shows the user's notes in a paged grid that it fetches from a server, and offers delete, edit
 * and copy actions on each note. Pull-to-refresh, the host activity's refresh listener and
 * scrolling to the end of the grid all go through CheckNet, which calls get_banners with the
 * current page. get_banners sends the filter values held in static fields of Main_notes_tot and
 * parses the JSON array it gets back into hash_All. Each time hash_All changes, items is resized
 * to the same length, and the adapter takes its row count from items. The HTTP callbacks post all
 * UI work through Main_notes_tot.activity.runOnUiThread.
 */
package com.brasario.mainbadram;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Frag_all extends Fragment {

/**
 * Grid adapter; it reads hash_All for its data and items.length for its row count.
 */
AD ad;
Context context;
/**
 * Shared by every getView call, so it holds only the row view being bound at that moment, as do
 * the widget fields on the next lines.
 */
View row;
ImageView id_List_Img1;
TextView row_List_Title,row_List_ProductName,row_List_Date;
CardView row_List_Card;
/**
 * One map per note, keyed by the JSON field names; page 0 replaces the contents and later pages
 * append to them.
 */
public List<HashMap<String,Object>> hash_All;
/**
 * Only its length is used, as the adapter's row count, so it must be reset to hash_All.size()
 * after every change to hash_All.
 */
String items[] ;
GridView gridView;
PullRefreshLayout refrsh;
View v;
MaterialDialog wait,dialog_cates,dialog_edit_banners;
Button cate_one,cate_two,cate_three,cate_four,cate_five,cate_six,cate_seven,cate_eight,cate_9;
EditText edit_banners_ImageName,edit_banners_Pests,edit_banners_VegName;
/**
 * The lastItem value that last triggered a page load, so repeated scroll events at the same end of
 * the grid fetch only once.
 */
int preLast;
/**
 * Flat list of three values per note (ImageName, ID, LatLon), rebuilt on each response and passed
 * to the map screen.
 */
ArrayList Arry_for_map = new ArrayList<>();
/**
 * Zero-based page index sent to the server; reset to 0 by every refresh.
 */
int page=0;


    /**
     * Inflates the grid, wires the three refresh triggers and starts the first page load before
     * returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_frag_all, container, false);
        context = v.getContext();
        // The list starts empty, so items gets length 0 and the grid shows nothing until the first
        // response.
        hash_All = new ArrayList<>();
        items = new String[hash_All.size()];
        ad = new AD();
        gridView = v.findViewById(R.id.Grid_All);
        gridView.setAdapter(ad);
        // Infinite scroll: loads the next page when the last visible cell is the last cell in the
        // grid.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                           @Override
                           public void onScrollStateChanged(AbsListView view, int scrollState) {

                           }
                            @Override
                           public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                               // Grids with fewer than 10 cells never request another page; this
                               // takes a first page that returns fewer rows to mean there are no
                               // more pages.
                               if (totalItemCount >= 10) {

                                   final int lastItem = firstVisibleItem + visibleItemCount;

                                   // Example: 10 cells, with cells 6 to 9 visible, gives
                                   // firstVisibleItem 6 and visibleItemCount 4, so lastItem is 10,
                                   // which equals totalItemCount.
                                   if (lastItem == totalItemCount) {

                                       // When 10 first triggers a load, preLast becomes 10, and
                                       // later scroll events with lastItem 10 are ignored until
                                       // new rows make the total larger.
                                       if (preLast != lastItem) {

                                           preLast = lastItem;
                                           // The page number is advanced before CheckNet, which
                                           // reads the field when it calls get_banners.
                                           page++;
                                           CheckNet();
                                       }
                                   }
                               }
                           }
                       });
        //////////////////// get data ////////////////////////////
        page=0;
        // Resetting preLast lets the scroll listener trigger again after the grid has been
        // refilled from page 0.
        preLast=0;
        // Initial load of page 0, after an internet check.
        CheckNet();

        // The cast assumes the host activity is Main_notes_tot; a null host skips the listener
        // registration below.
        Main_notes_tot notesScreen = (Main_notes_tot)getActivity();

        /* this is where we set the Listenener */
        if(notesScreen!=null){
            // Lets the activity ask for a reload from page 0, for example after its filter values
            // change.
            notesScreen.setFragmentRefreshListener(new Main_notes_tot.FragmentRefreshListener() {
                @Override
                public void onRefresh() {
                    page=0;
                    preLast=0;
                    CheckNet();
                }
            });
        }


        // Pull-to-refresh also restarts from page 0; the spinner is stopped in the response
        // handlers of get_banners.
        refrsh =v.findViewById(R.id.refresh);
        refrsh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                                      @Override
                                      public void onRefresh() {
                                          page=0;
                                          preLast=0;
                                          CheckNet();
                                      }
                                  });


        return v;
    }

    //////////////////////////// get data /////////////////////////////
    private  void get_banners(int pages){

        // Fixed user name sent with every list request.
        final String username="admin";
        // This local String shadows the page field, which is why the callback reaches the field
        // through Frag_all.this.page.
        final String page = String.valueOf(pages);
        // Joins elements 2, 1 and 0 of Main_notes_tot.date_vect with hyphens, so {a, b, c, ...}
        // becomes "c-b-a"; the end date uses elements 5, 4 and 3 the same way.
        String Ystart=Main_notes_tot.date_vect[2]+"-"+Main_notes_tot.date_vect[1]+"-"+Main_notes_tot.date_vect[0];
        String Yend =Main_notes_tot.date_vect[5]+"-"+Main_notes_tot.date_vect[4]+"-"+Main_notes_tot.date_vect[3];
        String Cate=Main_notes_tot.Cate_sort;

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/api/get_time_banner.php");
        Log.i("Hash1", "wen to server");
        // The request is abandoned after 10,000 ms, and the callback then gets a non-null
        // exception.
        post.setTimeout(10000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("Username", username);
        body.addStringPart("Page", page);
            // The remaining parts copy the current filter state from static fields of
            // Main_notes_tot, so the results depend on what that activity last stored there.
            body.addStringPart("Methd", Main_notes_tot.Date_sort);
            body.addStringPart("StrtDate1", Ystart );
            body.addStringPart("EndDate1", Yend);
            body.addStringPart("Cate_total", Main_notes_tot.Cate_sort);
            body.addStringPart("Ostan", Main_notes_tot.Loc_selt_string);
            body.addStringPart("SearchVal", Main_notes_tot.SearchVal);
            body.addStringPart("Methd_Loc", Main_notes_tot.ShowMaps);
            body.addStringPart("All_available_pice_Code",Main_notes_tot.All_available_pice_Code);
            body.addStringPart("Doure", Main_notes_tot.Doure);
            body.addStringPart("Tel_numb", Main_notes_tot.Tel_numb);

            body.addStringPart("EndDate1", Yend );
            // The Note_Yadd filter is sent only when Main_notes_tot.comeFromProcess is set;
            // otherwise an empty string goes in its place.
            if(Main_notes_tot.comeFromProcess){
                body.addStringPart("Note_Yadd", Main_notes_tot.noteYadeString);
            }else{
                body.addStringPart("Note_Yadd", "");
            }
            post.setBody(body);
            // The callback runs on the HTTP library's own thread, so every change to widgets or
            // adapter data below is posted to the UI thread.
            AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {

                @Override
                public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {

                    // On a network or timeout error, stops both progress indicators and shows a
                    // connection-failure toast, then returns without touching the list.
                    if (e != null) {


                        Main_notes_tot.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                refrsh.setRefreshing(false);
                                Main_notes_tot.wait.dismiss();

                                Toast.makeText(Main_notes_tot.activity, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        });
                        return;

                    }
                    // An empty or whitespace-only body means there are no rows for this page.
                    if (result.equals("") || result.isEmpty() || result.trim().equals(null) || result.trim().length() <= 0) {

                        Main_notes_tot.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Arry_for_map.clear();
                                // Only a page-0 request empties the grid and reports a search with
                                // no results; an empty later page just leaves the existing rows in
                                // place.
                                if(pages == 0) {
                                    hash_All.clear();
                                    items = new String[hash_All.size()];
                                    Toast.makeText(Main_notes_tot.activity, "جستجوی شما در بخش یادداشت های من بی نتیجه است!", Toast.LENGTH_LONG).show();
                                }
                                ad.notifyDataSetChanged();
                                refrsh.setRefreshing(false);
                            }
                        });

                    } else if (!result.equals("")) {
                        // A non-empty body is expected to be a JSON array of note objects.
                        Log.i("Hash1", "Result created");

                        Main_notes_tot.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Uses the field, not the pages argument, to decide whether to
                                // replace the rows, so a refresh started before the reply arrives
                                // also clears them.
                                if(Frag_all.this.page ==0) {
                                    hash_All.clear();
                                }
                                items.clone();

                                JSONArray jsonArray;
                                try {


                                    // A body that is not a JSON array throws here and is only
                                    // logged by the catch below, leaving the grid and spinner as
                                    // they were.
                                    jsonArray= new JSONArray(result);

                                    // Map data covers only the notes in this response.
                                    Arry_for_map.clear();

                                    boolean Hasmap=false;
                                    // Starts at 1, not 0, so it equals countArray exactly when one
                                    // note has no coordinates (for example, 5 notes with 4 located
                                    // gives 1 + 4 = 5).
                                    int CountHasMap=1;
                                    int countArray=0;

                                    Log.i("Hash1","Try created");


                                    // An empty array on page 0 keeps the rows already in hash_All
                                    // and only refreshes the count and shows the no-results toast.
                                    if(jsonArray.length() <1 && pages==0){

                                        items = new String[hash_All.size()];
                                        ad.notifyDataSetChanged();
                                        refrsh.setRefreshing(false);
                                        Toast.makeText(Main_notes_tot.activity, "جستجوی شما در بخش یادداشت\u200cهای من بی\u200cنتیجه است!", Toast.LENGTH_LONG).show();
                                    }else {


                                        // Each element becomes one row; a key missing from an
                                        // element makes object.get throw, which ends the loop, and
                                        // rows added before that stay in hash_All.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                           countArray++;

                                            Log.i("Hash1", "for created");
                                            JSONObject object = jsonArray.getJSONObject(i);

                                            HashMap<String, Object> hash_add = new HashMap<>();

                                            // Copies each server field under the same key; getView
                                            // and the long-press actions read ID, ImageName,
                                            // VegName, Imdate, Pests and vegImg1 from these maps.
                                            hash_add.put("ID", object.get("ID"));
                                            hash_add.put("Username", object.get("Username"));
                                            hash_add.put("ImageName", object.get("ImageName"));
                                            hash_add.put("Imdate", object.get("Imdate"));
                                            hash_add.put("LatLon", object.get("LatLon"));
                                            hash_add.put("Adress", object.get("Adress"));
                                            hash_add.put("VegName", object.get("VegName"));
                                            hash_add.put("Phenolgy", object.get("Phenolgy"));
                                            hash_add.put("Pests", object.get("Pests"));
                                            hash_add.put("Dangers", object.get("Dangers"));
                                            hash_add.put("SoilPH", object.get("SoilPH"));
                                            hash_add.put("SoilRoss", object.get("SoilRoss"));
                                            hash_add.put("SoilGravity", object.get("SoilGravity"));
                                            hash_add.put("SoilSilt", object.get("SoilSilt"));
                                            hash_add.put("SoilTissue", object.get("SoilTissue"));
                                            hash_add.put("WaterType", object.get("WaterType"));
                                            hash_add.put("IrrigationDate", object.get("IrrigationDate"));
                                            hash_add.put("NameOfFarm", object.get("NameOfFarm"));
                                            hash_add.put("NameOfPice", object.get("NameOfPice"));
                                            hash_add.put("vegImg1", object.get("vegImg1"));
                                            hash_add.put("vegImg2", object.get("vegImg2"));
                                            hash_add.put("vegImg3", object.get("vegImg3"));
                                            hash_add.put("WaterImg1", object.get("WaterImg1"));
                                            hash_add.put("SoilImg1", object.get("SoilImg1"));
                                            hash_add.put("SoilProb", object.get("SoilProb"));
                                            hash_add.put("LatLon", object.get("LatLon"));

                                            // Three entries per note in a fixed order, so the
                                            // receiving screen can read them in steps of three.
                                            Arry_for_map.add(object.get("ImageName"));
                                            Arry_for_map.add(object.get("ID"));
                                            Arry_for_map.add(object.get("LatLon"));

                                            // Takes the part of LatLon before the first comma;
                                            // "35.1,51.4" gives "35.1", and an empty string gives
                                            // "", which counts as no location.
                                            String check_ltln =String.valueOf(object.get("LatLon")).split(",")[0];

                                            if (!check_ltln.equals("")) {
                                                CountHasMap++;
                                                Hasmap=true;
                                            }

                                            hash_All.add(hash_add);
                                            // Keeps items.length equal to hash_All.size(), which
                                            // the adapter uses as its row count.
                                            items = new String[hash_All.size()];
                                            Log.i("Hash1", "HashCreated");

                                        }

                                        // Runs only when ShowMaps is the "All" literal, compared
                                        // by reference. With exactly one note lacking coordinates
                                        // it warns that some notes have no map data and opens the
                                        // map screen with the collected triples, then clears
                                        // ShowMaps so the map is not opened again on the next
                                        // load.
                                        if( Main_notes_tot.ShowMaps == "All" &&  Hasmap  &&  CountHasMap == countArray  ){
                                            Toast.makeText(Main_notes_tot.activity, "\u0651برخی یادداشت های شما اطلاعات نقشه ندارند!", Toast.LENGTH_LONG).show();
                                            Main_notes_tot.ShowMaps ="";
                                            Intent intent = new Intent(Main_notes_tot.activity,Note_locations.class);
                                            intent.putExtra("From","All");
                                            intent.putExtra("Data_arary",Arry_for_map);
                                            startActivity(intent);
                                        }
                                        else if( Main_notes_tot.ShowMaps == "All" && ! Hasmap ){

                                            Toast.makeText(Main_notes_tot.activity, "اطلاعات نقشه برای یادداشت های شما وجود ندارد!", Toast.LENGTH_LONG).show();
                                            Main_notes_tot.ShowMaps ="";
                                        }  else if( Main_notes_tot.ShowMaps == "All" && Hasmap ) {

                                            Intent intent = new Intent(Main_notes_tot.activity,Note_locations.class);
                                            intent.putExtra("From","All");
                                            intent.putExtra("Data_arary",Arry_for_map);
                                            startActivity(intent);
                                            Main_notes_tot.ShowMaps ="";

                                        } else {
                                            ad.notifyDataSetChanged();
                                            refrsh.setRefreshing(false);

                                        }

                                    }

                                } catch (Exception e) {
                                    Log.i("Hash1", "erro after try created");
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
    }


    /**
     * Binds one note map from hash_All to each grid cell, showing its title, product name,
     * relative age and image, and wires tap and long-press actions. The ArrayAdapter's own list is
     * never filled; the row count comes from the outer items array.
     */
    public class AD extends ArrayAdapter<String> {
        private LayoutInflater inflater=null;
        /**
         * The inflater is taken from Main_notes_tot.activity, and the base adapter gets the
         * fragment's context and the row layout.
         */
        public AD() {
            super(context, R.layout.row_list);
            inflater = (LayoutInflater)Main_notes_tot.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Overrides the ArrayAdapter count so that the grid shows items.length cells, which the
         * fragment keeps equal to hash_All.size().
         */
        public int getCount() {
            return items.length;
        }


        /**
         * Reuses convertView when the grid supplies one and inflates row_list otherwise, then
         * rebinds all fields because a reused view still shows another note's data.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            row = convertView;

            if(convertView==null) {

                row = inflater.inflate(R.layout.row_list, parent, false);

            }

            // The lookups run on every call, because the widget fields are shared and a recycled
            // row is a different view object.
            id_List_Img1=row.findViewById(R.id.id_List_Img1);
            row_List_Title= row.findViewById(R.id.row_List_Title);
            row_List_ProductName= row.findViewById(R.id.row_List_ProductName);
            row_List_Date=row.findViewById(R.id.row_List_Date);
            row_List_Card=row.findViewById(R.id.row_List_Card);




            // With no data the row is returned without binding, which covers a getView call made
            // between a clear and the next notifyDataSetChanged.
            if (hash_All.size()>0) {
                final HashMap<String, Object> hash_get = hash_All.get(position);

                row_List_Title.setText(hash_get.get("ImageName").toString());
                row_List_ProductName.setText(hash_get.get("VegName").toString());
                row_List_Date.setText(hash_get.get("Imdate").toString());


                // Imdate is the age of the note in minutes
                if (Integer.parseInt(hash_get.get("Imdate").toString()) <=59) {
                    // Ages of 0 or 1 minute show the "just now" label instead of a minute count.
                    if (hash_get.get("Imdate").toString().equals("0") || hash_get.get("Imdate").toString().equals("1") ) {
                        row_List_Date.setText("همین الان");
                    }
                    else {
                        row_List_Date.setText(hash_get.get("Imdate").toString() + " دقیقه پیش");
                    }
                }

                else if (Integer.parseInt(hash_get.get("Imdate").toString()) >=60 && Integer.parseInt(hash_get.get("Imdate").toString()) <= 1439){
                    // Integer division truncates: 150 minutes gives 150 / 60 = 2 hours.
                    int hours =Integer.parseInt(hash_get.get("Imdate").toString())/60;
                    row_List_Date.setText(hours + " ساعت پیش");
                }
                else if (Integer.parseInt(hash_get.get("Imdate").toString()) >=1440 && Integer.parseInt(hash_get.get("Imdate").toString()) <= 43199){
                    // 2,880 minutes gives 2880 / 60 / 24 = 2 days; this band ends just before 30
                    // days (43,200 minutes).
                    int days =Integer.parseInt(hash_get.get("Imdate").toString())/60/24;
                    row_List_Date.setText(days + " روز پیش");
                }

                else if (Integer.parseInt(hash_get.get("Imdate").toString()) >=43200 && Integer.parseInt(hash_get.get("Imdate").toString()) <= 518339){
                    // A month is counted as 30 days: 90,000 minutes gives 90000 / 43200 = 2
                    // months.
                    int months =Integer.parseInt(hash_get.get("Imdate").toString())/60/24/30;
                    row_List_Date.setText(months + " ماه پیش");
                }
                else if (Integer.parseInt(hash_get.get("Imdate").toString()) >=518340 ){
                    // A year is counted as 12 of those months (518,400 minutes): 600,000 minutes
                    // gives 1 year.
                    int years =Integer.parseInt(hash_get.get("Imdate").toString())/60/24/30/12;
                    row_List_Date.setText(years + " سال پیش");
                }

                // An empty vegImg1 URL loads the app's vector drawable instead; the cast requires
                // the field to be a JSON string.
                if(!((String)hash_get.get("vegImg1")).equals("")){
                    Picasso.with(Main_notes_tot.activity).load(hash_get.get("vegImg1").toString()).placeholder(R.drawable.badram_vector).into(id_List_Img1);
                }
                else
                {
                    Picasso.with(Main_notes_tot.activity).load(R.drawable.badram_vector).placeholder(R.drawable.badram_vector).into(id_List_Img1);
                }
                Log.i("List1", "Picasso tested");


                // Opens the detail screen with this note's ID; hash_get is captured from the
                // current binding, so a recycled row gets a new listener with its new note.
                row_List_Card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("List1", "go to row_List_Card");
                        Intent intent = new Intent(Main_notes_tot.activity, Show_one_banner.class);
                        intent.putExtra("IDval", hash_get.get("ID").toString());
                        startActivity(intent);
                    }
                });

                // A long press opens the action dialog for this note, passing its adapter position
                // so that a delete can remove the same row afterwards.
                row_List_Card.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        Alert(
                           hash_get.get("ID").toString(),position,hash_get.get("ImageName").toString()
                           ,hash_get.get("VegName").toString(),hash_get.get("Pests").toString());


                        // Returning true consumes the long press, so the tap listener does not
                        // also fire.
                        return true;
                    }
                });

            }

            return row ;
        }


    }

    /**
     * Opens a dialog of action buttons for one note. Delete asks for confirmation and then calls
     * delete; edit and copy open note_create in edit or copy mode with the note's ID and title
     * plus phone and code values from Main_notes_tot. The three sending actions only close the
     * dialog.
     */
    private void Alert(final String  ID , final int position, final String ImageName, final String VegName, final String Pests){

        // The dialog is stored in a field so that the button handlers, and the confirmation
        // callback, can dismiss it.
        dialog_cates = new MaterialDialog.Builder(Main_notes_tot.activity)
                .customView(R.layout.alert_select_cate, false).show();

        // The layout supplies the buttons; only the first seven are relabeled and used here.
        cate_one = (Button) dialog_cates.findViewById(R.id.cate_one);
        cate_two = (Button) dialog_cates.findViewById(R.id.cate_two);
        cate_three = (Button) dialog_cates.findViewById(R.id.cate_three);
        cate_four = (Button) dialog_cates.findViewById(R.id.cate_four);
        cate_five = (Button) dialog_cates.findViewById(R.id.cate_five);
        cate_six = (Button) dialog_cates.findViewById(R.id.cate_six);
        cate_seven = (Button) dialog_cates.findViewById(R.id.cate_seven);

        // Labels in order: delete, edit, create a copy, send to others, send to an expert, send to
        // a lab, and send to the agricultural products market.
        cate_one.setText("حذف");
        cate_two.setText("ویرایش");
        cate_three.setText("ایجاد کپی از یادداشت");
        cate_four.setText("ارسال به دیگران");
        cate_five.setText("ارسال برای کارشناس");
        cate_six.setText("ارسال به آزمایشگاه");
        cate_seven.setText("ارسال به بازار بزرگ محصولات کشاورزی");

        cate_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Deletion needs a second confirmation; the cancel button passes a null listener,
                // so it only closes the confirmation.
                new AlertDialog.Builder(getContext())

                        .setMessage("آیا از حذف یادداشت اطمینان دارید؟")
                        .setPositiveButton(R.string.okkk, new DialogInterface.OnClickListener() {
                            // The shared wait dialog stays up until delete's callback dismisses it
                            // on an error, "ok", "no" or "null" reply.
                            public void onClick(DialogInterface dialog, int id) {
                                Main_notes_tot.wait.show();
                                dialog_cates.dismiss();
                                delete(ID,position);
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .show();
            }


        });
        cate_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cates.dismiss();
                // The EDIT extra of "true" tells note_create to open the existing note with this
                // ID for editing.
                Intent intent = new Intent(getContext(), note_create.class);
                intent.putExtra("ID", ID);
                intent.putExtra("EDIT", "true");
                intent.putExtra("Title", ImageName);
                intent.putExtra("Doure", Main_notes_tot.Doure);
                intent.putExtra("Pice_code", Main_notes_tot.Pice_code);
                intent.putExtra("Tel_numb", Main_notes_tot.Tel_numb);

                startActivity(intent);

            }
        });
        // Same extras as edit, but with COPY "true" in place of EDIT.
        cate_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), note_create.class);
                intent.putExtra("ID", ID);
                intent.putExtra("COPY", "true");
                intent.putExtra("Title", ImageName);
                intent.putExtra("Doure", Main_notes_tot.Doure);
                intent.putExtra("Pice_code", Main_notes_tot.Pice_code);
                intent.putExtra("Tel_numb", Main_notes_tot.Tel_numb);

                startActivity(intent);
            }
        });

        // These three actions only close the dialog.
        cate_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cates.dismiss();
            }
        });
        cate_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cates.dismiss();
            }
        });
        cate_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cates.dismiss();
            }
        });

    }

    /**
     * Asks the server to delete note id, and on an "ok" reply removes row pos from the local list
     * without reloading the page.
     */
    private void delete(final String id, final int pos)
    {
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/api/delete_banners.php");
        post.setTimeout(10000);
        MultipartFormDataBody body = new MultipartFormDataBody();

        // The note ID is the only part sent.
        body.addStringPart("ID",id);

        post.setBody(body);
        // The reply is compared to the exact strings "ok", "no" and "null"; any other body gets no
        // branch below.
        AsyncHttpClient.getDefaultInstance().executeString(post,new AsyncHttpClient.StringCallback() {

            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {

                // A transport error dismisses the wait dialog, shows a connection-failure toast
                // and stops.
                if (e!=null)
                {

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


                if (result.equals("ok"))
                {

                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"آگهی شما حذف شد",Toast.LENGTH_LONG).show();
                            // Removes by the position captured at long-press time, then shrinks
                            // items so that the grid count drops by one.
                            hash_All.remove(pos);
                            items = new String[hash_All.size()];
                            ad.notifyDataSetChanged();                        }
                    });


                }

                else if (result.equals("no"))
                {

                    // "no" reports that the server did not delete the note.
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در حذف آگهی شما !",Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else if (result.equals("null"))
                {

                    // "null" reports a server-side execution error.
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
     * Shows an edit form prefilled with a note's title, product name and pests, and on the
     * positive button sends the edited values through edit.
     */
    private void AlertEdit(final String  ID ,final String ImageName, final String VegName, final String Pests){

        // The positive callback reads the EditText fields when it is clicked, and they are
        // assigned right after show(), before the user can press the button.
        dialog_edit_banners = new MaterialDialog.Builder(Main_notes_tot.activity)
                .customView(R.layout.activity_edit_banners, false)
                .positiveText("ویرایش")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Main_notes_tot.wait.show();
                        edit(ID,edit_banners_ImageName.getText().toString(),edit_banners_VegName.getText().toString(),edit_banners_Pests.getText().toString());
                    }
                })
                .show();
        // Lookups go through the dialog because the form views live in its custom layout.
        edit_banners_ImageName = (EditText) dialog_edit_banners.findViewById(R.id.edit_banners_ImageName);
        edit_banners_VegName = (EditText) dialog_edit_banners.findViewById(R.id.edit_banners_VegName);
        edit_banners_Pests = (EditText) dialog_edit_banners.findViewById(R.id.edit_banners_Pests);

        edit_banners_ImageName.setText(ImageName);
        edit_banners_VegName.setText(VegName);
        edit_banners_Pests.setText(Pests);


    }

    /**
     * Posts new title, product name and pests values for one note ID, and reloads the list from
     * page 0 on success.
     */
    private void edit(String ID, String ImageName, String VegName, String Pests){

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/api/edit_banners.php");
        post.setTimeout(10000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID",ID);
        body.addStringPart("ImageName",ImageName);
        body.addStringPart("VegName",VegName);
        body.addStringPart("Pests",Pests);

        // Logs each submitted value under the "datashow" tag.
        Log.i("datashow"  ,ID);
        Log.i("datashow"  ,ImageName);
        Log.i("datashow"  ,VegName);
        Log.i("datashow"  ,Pests);



        post.setBody(body);
        AsyncHttpClient.getDefaultInstance().executeString(post,new AsyncHttpClient.StringCallback() {

            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {

                if (e!=null)
                {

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


                // On "ok", resets paging and requests page 0 again so the edited values appear.
                if (result.equals("ok"))
                {

                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(Main_notes_tot.activity,"آگهی شما با موفقیت ویرایش شد ",Toast.LENGTH_LONG).show();
                            page=0;
                            preLast=0;
                            // get_banners only queues the request, so the wait dialog is dismissed
                            // right after this call; the refreshed rows arrive later through its
                            // own callback.
                            Main_notes_tot.wait.show();
                            try {
                                get_banners(page);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            Main_notes_tot.wait.dismiss();
                        }
                    });


                }

                else if (result.equals("no"))
                {

                    // "no" means the server refused the edit, and "null" below reports a
                    // server-side error.
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity,"خطا در ویرایش آگهی شما !",Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else if (result.equals("null"))
                {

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
     * Asks the server to duplicate the note with this ID, and reloads the list from page 0 when
     * the reply is "ok".
     */
    private void Copy(String ID){

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/api/copy_banners.php");
        Log.i("cop", "login to copybaner");
        post.setTimeout(10000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID",ID);

        post.setBody(body);
        Log.i("cop", "setBody");
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {

            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                Log.i("cop", result);

                // A transport error shows the connection-failure toast; the reply checks below
                // follow it.
                if (e != null) {
                    Log.i("cop", "null is");
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                }

                // Success resets paging and fetches page 0 so the new copy shows in the grid.
                if (result.equals("ok")) {
                    Log.i("cop", "ok is");
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Main_notes_tot.activity, "یادداشت شما با موفقیت کپی شد ", Toast.LENGTH_LONG).show();
                            page = 0;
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
                }

                else if (result.equals("no")) {
                    Log.i("cop", "no is");
                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity, "خطا در کپی یادداشت شما !", Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (result.equals("null")) {

                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity, "خطا در اجرا کد !", Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (result.equals("")) {

                    Main_notes_tot.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main_notes_tot.wait.dismiss();
                            Toast.makeText(Main_notes_tot.activity, "یادداشت کپی نشد !", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });
    }

    /**
     * Gate before every list request: it loads the current page only when a Wi-Fi or mobile
     * network reports CONNECTED, and otherwise asks the user to retry or quit.
     */
    private void CheckNet(){
        boolean connect = false;
        // Uses the per-type getNetworkInfo queries, which cover only the Wi-Fi and mobile network
        // types.
        ConnectivityManager cm =(ConnectivityManager)Main_notes_tot.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo dataInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // a device may lack one of the network types, in which case its info is null
        if ((dataInfo == null || dataInfo.getState() != NetworkInfo.State.CONNECTED)
                && (wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED)){
            connect = false;
        }else{
            connect = true;
        }

        // The dialog's positive button retries the check, and its negative button closes the host
        // activity.
        if (!connect) {
            new MaterialDialog.Builder(Main_notes_tot.activity)
                    .title("عدم اتصال به اینترنت")
                    .content("لطفا اتصال به اینترنت خود را بررسی کنید")
                    .positiveText("بررسی مجدد")
                    .negativeText("خروج")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            Main_notes_tot.activity.finish();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // A retry runs the whole check again, so the dialog reappears for as
                            // long as the device stays offline.
                            CheckNet();
                        }
                    })
                    .show();
        }
        else
        {

            // Loads whatever page the field holds: 0 after a refresh, or the incremented value
            // from the scroll listener.
            try {
                get_banners(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
