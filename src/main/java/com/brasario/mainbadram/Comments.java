package com.brasario.mainbadram;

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
import com.brasario.mainbadram.classes.CustomListViewComments;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***********************************************
 * دریافت توصیه های روز مورد نظر
 */

/**
 * CommentList ==> فهرست دریافت شده از سرور
 * CommentList2 ==> فهرست توصیه های روز در سطرهای جداگانه و بر اساس ;
 * CommentListfo_Intent ==> فهرست توصیه ها///عنوان-متن بر اساس \ن
 * **/

public class   Comments extends AppCompatActivity {
	ArrayList<String> CommentList = new ArrayList<String>();
	ArrayList<String> CommentListfo_Intent = new ArrayList<String>();
	ArrayList<String[]> CommentList2 = new ArrayList<String[]>();
	boolean Recive_data=false;
	ArrayAdapter<String> adapter;
	TextView TextComments ; TextView Date_announce;ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		String Date_an=getIntent().getExtras().getString("Date_info");
		String DVC_code=getIntent().getExtras().getString("DVC_code");
		String[] Date_Elements = Date_an.split("-");
			get_comments(Date_Elements[0], Date_Elements[1], Date_Elements[2], DVC_code);
		listview=findViewById(R.id.listview_comment);
	}
	private void refreshDisplay(String[] name,String[] Comment,Integer[] imageId) {
			CustomListViewComments adapter=new CustomListViewComments(this,name,Comment,imageId);
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						if (CommentListfo_Intent.size()>0) {/*ارسال عنوان و تومصیه روز به صفحه فراخوانی*/
							Intent intent21 = new Intent(Comments.this, Comment_text.class);
							intent21.putExtra("CommentTtile", CommentListfo_Intent.get(position * 2 + 0));
							intent21.putExtra("CommentText",CommentListfo_Intent.get(position *2 +1));
							startActivity(intent21);
						}
						else
							Toast.makeText(getApplicationContext()," \u0628\u0631\u0627\u06cc \u0631\u0648\u0632 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062a\u0648\u0635\u06cc\u0647 \u0627\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_SHORT).show();
					}
				});
		 }
	void get_comments(final String sal1, final String mah1, final String rooz1, final String DVC_code) {
        /*******************************************
         * دریافت توصیه های روز، درصورتی که برای روز مشخص شده توصیه ای وجود نداشته باشد، پیغام توصیه ای وجود ندارد
         * نمایش داده خواهد شد
         */
        /*مقادیر ارسالی شامل سال، ماه، روز، کد منحصر ایستگاه*/
        Map<String, String> params = new HashMap<String, String>();
        params.put("Year", sal1);
        params.put("Month", mah1);
        params.put("Day", rooz1);
        params.put("DVC", DVC_code);
        // URL submit to remote
        String url = "https://203.0.113.10/app/Get_comments.php";
        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String ID = jsonObject.getString("ID");
                        CommentList.add(ID);
                        CommentList.add(jsonObject.getString("C_ID"));
                        CommentList.add(jsonObject.getString("Comment_title"));
                        CommentList.add(jsonObject.getString("Comment_text"));
                        CommentList.add(jsonObject.getString("Daily_or_not"));
						CommentList.add(jsonObject.getString("Colr_code"));
						CommentList.add(jsonObject.getString("Impc"));

						Recive_data=true;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CommentList.size() > 0) {
								int rowStart = 0;
								int Lgn = 0;
								String[] Allof_one_commentElm;String[] one_commentElms;
								if(Recive_data) {/*فهرست عنوان-متن توصیه های دریافت شده از سرور با فرمت ;\ن در لیست  ارئه شوند*/
									for (int bb3 = 0; bb3 < CommentList.size() / 7; bb3++) {
										Allof_one_commentElm = CommentList.get(rowStart+3).split(";");
										CommentList2.add(Allof_one_commentElm);
										Lgn += CommentList.get(rowStart+4).equals("100") ? Allof_one_commentElm.length : 1;//توصیه غیر روزانه یک سطر است
										rowStart = rowStart + 7;
									}
									rowStart = 0;
									int itemIndex=0;
									String[] title = new String[Lgn]; String[] comments = new String[Lgn];
									for (int bb = 0; bb < CommentList.size() / 7; bb++) {
										Allof_one_commentElm = CommentList.get(rowStart+3).split(";");//جدا کردن کلمات از سطور توصیه ها
										if (CommentList.get(rowStart+4).equals("100")) {//سطور توصیه های روزانه باتوجه به داشتن عنوان و متن توصیه
											for (int cc = 0; cc < Allof_one_commentElm.length; cc++) {
												one_commentElms = Allof_one_commentElm[cc].split("\n");//هر کلمه توصیه حاوی عنوان و متن توصیه با فرمت ن\ هستند که باید در بازگشت به ای دی تکست مشخص خود هدایت شوند
												if(one_commentElms[0].equals(""))//وقتی عنوان در سطر قبلی باشد
												{
													title[itemIndex] = Allof_one_commentElm[cc].split("\n")[1];/*عنوان توصیه */
													comments[itemIndex] = Allof_one_commentElm[cc].substring(Allof_one_commentElm[cc].indexOf('\n')); /*متن توصیه*/
												}
												else {//در صورتی که عنوان و متن در یک سطر باشند
													title[itemIndex] = Allof_one_commentElm[cc].split("\n")[0];/*عنوان توصیه */
													comments[itemIndex] = Allof_one_commentElm[cc].substring(one_commentElms[0].length());/*متن توصیه، از \n پس از عنوان (بدون \n: خالی)*/
												}
												CommentListfo_Intent.add(title[itemIndex]);
												CommentListfo_Intent.add(comments[itemIndex]);
												/*در لیست مربوط به ارسال به صفحه توصیه ها و نمایش اطلاعات
												  عنوان.متن و .... */
												itemIndex++;
											}
										}
										else {
											title[itemIndex] = CommentList.get(rowStart + 2);/*عنوان توصیه */
											comments[itemIndex] = CommentList.get(rowStart + 3);/*متن توصیه*/
											CommentListfo_Intent.add(title[itemIndex]);
											CommentListfo_Intent.add(comments[itemIndex]);
											/*در لیست مربوط به ارسال به صفحه توصیه ها و نمایش اطلاعات
											عنوان.متن و .... */
											itemIndex++;
										}
										rowStart = rowStart + 7;
									}
								Integer[] imageId = new Integer[]{R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector, R.drawable.badram_vector,
										R.drawable.badram_vector, R.drawable.badram_vector,
										R.drawable.badram_vector, R.drawable.badram_vector,
										R.drawable.badram_vector, R.drawable.badram_vector,
										R.drawable.badram_vector, R.drawable.badram_vector,
										R.drawable.badram_vector, R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector,
										R.drawable.badram_vector,R.drawable.badram_vector};
								refreshDisplay(title,comments,imageId);
                            }
                            }
                            else
                                Toast.makeText(getApplicationContext(),
                                    " \u0628\u0631\u0627\u06cc \u0631\u0648\u0632 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062a\u0648\u0635\u06cc\u0647 \u0627\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        Volley.newRequestQueue(this).add(request);
    }
}
