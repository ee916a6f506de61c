/*
 * Loads the comments for one day and device and lists them, opening a detail screen when a row is
 * tapped. onCreate splits the "Date_info" extra on '-' and passes its three parts with "DVC_code"
 * to get_comments, which posts them with Volley. The response listener flattens each JSON object
 * into seven entries of CommentList. On the UI thread it turns those entries into display rows,
 * fills the title and comment arrays and the title/text pairs in CommentListfo_Intent, and calls
 * refreshDisplay. refreshDisplay binds the rows to a CustomListViewComments adapter, and a tapped
 * row sends its pair to Comment_text.
 */
package com.brasario.mainbadram.littlebadram;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brasario.mainbadram.R;
import com.brasario.mainbadram.classes.CustomListViewComments;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comments extends AppCompatActivity
{
   TextView Date_announce;
   TextView TextComments;
   ListView listview;
   /**
    * Flat store of the parsed response; the UI step reads it in blocks of seven, with the title at
    * offset 2, the text at 3 and the daily flag at 4.
    */
   ArrayList<String>CommentList =new ArrayList<>();
   /**
    * One title and one text per displayed row, in row order, so row n owns entries 2n and 2n+1.
    */
   ArrayList<String>CommentListfo_Intent=new ArrayList<>();
   ArrayList<String[]>CommentList2=new ArrayList<>();
   ArrayAdapter<String> adapter;
   /**
    * Set only when the response array yields at least one object; the UI step builds the list only
    * when it is true.
    */
   boolean Recive_data=false;

    @Override
            protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);
       // Date_info must hold at least three '-'-separated parts; with fewer, indexing
       // Date_Elements[1] or [2] throws ArrayIndexOutOfBoundsException.
       String Date_an= getIntent().getExtras().getString("Date_info");
       String DVC_code=getIntent().getExtras().getString("DVC_code");
       String[] Date_Elements=Date_an.split("-");
    get_comments(Date_Elements[0],Date_Elements[1],Date_Elements[2],DVC_code);

      // listview is assigned here, after the request is queued; Volley delivers the response on
      // the main thread, so the listener that calls refreshDisplay runs only after onCreate has
      // returned.
      listview = findViewById(R.id.listview_comment);

    }


    /**
     * Replaces the list's adapter with one built from the row arrays; name and Comment hold one
     * entry per row, and imageId is passed alongside them.
     */
    private void refreshDisplay(String[]name,String[] Comment,Integer[] imageId)
    {
        CustomListViewComments adapter=new CustomListViewComments(this,name,Comment,imageId);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows and pairs are filled in the same pass, so a non-empty pair list has an
                // entry for every row; an empty one shows the no-advice toast instead.
                if(CommentListfo_Intent.size()>0)
                {
                    Intent intent21 = new Intent(Comments.this, Comment_text.class);

                    // titles and texts are stored in pairs
                    intent21.putExtra("CommentTtile", CommentListfo_Intent.get(position*2+0));
                    // For example, tapping row 2 sends entries 4 and 5.
                    intent21.putExtra("CommentText", CommentListfo_Intent.get(position*2+1));

                    startActivity(intent21);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), R.string.no_advice_this_day, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Posts the year, month and day parts, already split by onCreate, together with the device
     * code as request parameters.
     */
    void get_comments(String sal1,String mah1,String rooz1,String DVC_code)
    {
        Map<String, String> params = new HashMap<>();
        params.put("Year", String.valueOf(sal1));
        params.put("Month", String.valueOf(mah1));
        params.put("Day", String.valueOf(rooz1));
        params.put("DVC", DVC_code);
        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, "https://203.0.113.10/Zima_Dr/Get_comments.php", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray jsonArray = null;
                        try {
                            // The response must be a JSON array of objects with the seven keys
                            // read below; a missing key throws JSONException, which is only
                            // printed, so earlier entries stay in CommentList and nothing is
                            // shown.
                            jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                String id = jsonObject.getString("ID");

                                // each comment takes 7 consecutive entries
                                CommentList.add(id);
                                CommentList.add(jsonObject.getString("C_ID"));
                                CommentList.add(jsonObject.getString("Comment_title"));
                                CommentList.add(jsonObject.getString("Comment_text"));
                                CommentList.add(jsonObject.getString("Daily_or_not"));
                                CommentList.add(jsonObject.getString("Colr_code"));
                                CommentList.add(jsonObject.getString("Impc"));
                                Comments.this.Recive_data=true;
                            }

                            // The row arrays are built and shown inside runOnUiThread, so the
                            // adapter and the toasts touch views on the main thread.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if(CommentList.size()>0)
                                    {
                                        if(Comments.this.Recive_data)
                                        {
                                            String[]title;
                                            String[]comments;
                                            int h2=0;
                                            int itemIndex=0;
                                            int Lgn=0;
                                            // The first pass sizes the arrays by counting the
                                            // rows: the ';'-separated segments of a daily ("100")
                                            // Comment_text, one row for any other. For example, a
                                            // daily text with 3 segments and another comment give Lgn = 4.
                                            for(int bb2=0;bb2<CommentList.size()/7;bb2++)
                                            {
                                                String[] Allof_one_commentElm = CommentList.get(h2 + 3).split(";");
                                                CommentList2.add(Allof_one_commentElm);
                                                Lgn=Lgn+(CommentList.get(h2+4).equals("100") ? Allof_one_commentElm.length : 1);
                                                h2=h2+7;
                                            }
                                            // h2 goes back to the first block so the second pass
                                            // walks the same entries in the same order as the
                                            // count, which makes itemIndex end at Lgn.
                                            h2=0;
                                            title=new String[Lgn];
                                            comments=new String[Lgn];
                                            for(int bb=0;bb<CommentList.size()/7;bb++)
                                            {
                                                String[] Allof_one_commentElm = CommentList.get(h2 + 3).split(";");
                                                if(CommentList.get(h2+4).equals("100"))
                                                {
                                                    for(int cc=0;cc<Allof_one_commentElm.length;cc++)
                                                    {
                                                        String[] one_commentElms=Allof_one_commentElm[cc].split("\n");
                                                        // A segment that begins with a newline, such as the
                                                        // second one in "A\nx;\nB\ny", has an empty first
                                                        // line, so its title comes from the second line: for
                                                        // "\nB\ny" the title is "B", and indexOf gives 0, so
                                                        // the text is the whole segment.
                                                        if(one_commentElms[0].equals(""))
                                                        {
                                                            title[itemIndex]=Allof_one_commentElm[cc].split("\n")[1];
                                                            // indexOf('\n') finds the first newline, so the text
                                                            // starts at that newline. If a segment has no
                                                            // newline, indexOf returns -1 and substring throws
                                                            // StringIndexOutOfBoundsException.
                                                            comments[itemIndex]=Allof_one_commentElm[cc].substring(Allof_one_commentElm[cc].indexOf('\n'));
                                                        }
                                                        else
                                                        {
                                                            title[itemIndex]=Allof_one_commentElm[cc].split("\n")[0];
                                                            // The text follows the title: for "A\nbody" title "A"
                                                            // and text "\nbody", for a single line "A" text "".
                                                            comments[itemIndex]=Allof_one_commentElm[cc].substring(title[itemIndex].length());
                                                        }
                                                        // Each row's title and text are also stored as a
                                                        // pair for the click handler, which keeps
                                                        // CommentListfo_Intent aligned with the row index.
                                                        CommentListfo_Intent.add(title[itemIndex]);
                                                        CommentListfo_Intent.add(comments[itemIndex]);
                                                        itemIndex++;
                                                    }
                                                }
                                                else
                                                {
                                                    // A comment not flagged "100" becomes a single row
                                                    // with its Comment_title and its whole, unsplit
                                                    // Comment_text.
                                                    title[itemIndex] = CommentList.get(h2 + 2);
                                                    comments[itemIndex] = CommentList.get(h2 + 3);
                                                    CommentListfo_Intent.add(title[itemIndex]);
                                                    CommentListfo_Intent.add(comments[itemIndex]);
                                                    itemIndex++;
                                                }
                                                h2=h2+7;
                                            }

                                            // Forty slots are filled, each with the same drawable,
                                            // and the array goes to the adapter together with the
                                            // row arrays.
                                            Integer[] imageId = new Integer[40];

                                            for(int i=0; i<40; i++)
                                            {
                                                imageId[i] = R.drawable.badram_vector;
                                            }

                                            Comments.this.refreshDisplay(title,comments,imageId);
                                        }
                                    }
                                    else
                                    {
                                        // An empty CommentList means the response array had no
                                        // objects, so the no-advice toast is shown and the list is
                                        // left as it was.
                                        Toast.makeText(getApplicationContext(), R.string.no_advice_this_day, Toast.LENGTH_SHORT).show();
                                    }
                                }

                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {


                    // A failed request runs this empty listener, so neither a message nor a list
                    // appears.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Each call creates a new request queue through Volley.newRequestQueue and adds the single
        // request to it.
        Volley.newRequestQueue(this).add(request);
    }
}
