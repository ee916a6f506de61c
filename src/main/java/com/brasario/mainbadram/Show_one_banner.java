package com.brasario.mainbadram;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/** One note (extra IDval) as get_one_banner gives it: its fields and photos; a photo opens FullScreen. */
public class Show_one_banner extends AppCompatActivity {

    private static final String[] FIELDS = {"ImageName", "Cate1", "VegName", "Descript", "Province", "City", "Bakhsh",
            "Village", "NameOfFarm", "NameOfPice", "Adress", "Dangers", "Pests", "Price", "Tell", "Email",
            "Length", "Width", "Heigth", "Numbers", "Weight", "Color"};
    private static final int[] FIELD_VIEWS = {R.id.detail_title1, R.id.Cate_total_show, R.id.detail_product, R.id.detail_desc,
            R.id.detail_Province, R.id.detail_City, R.id.detail_bakhsh, R.id.detail_village, R.id.detail_farmName,
            R.id.detail_piceName, R.id.detail_Adress, R.id.detail_Thadid, R.id.detail_Strong, R.id.new_banners_price,
            R.id.new_banners_tell, R.id.new_banners_email, R.id.tv_show_banner_length, R.id.tv_show_banner_width,
            R.id.tv_show_banner_height, R.id.tv_show_banner_how_many, R.id.tv_show_banner_weight, R.id.tv_show_banner_color};
    private static final int[] PHOTO_VIEWS = {R.id.detail_img1_show_banner, R.id.detail_img2_show_banner, R.id.detail_img3_show_banner};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_one_banner);

        AsyncHttpPost post = new AsyncHttpPost("http://203.0.113.10/Zima_Dr/get_one_banner.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID", getIntent().getStringExtra("IDval"));
        post.setBody(body);
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            show(new JSONArray(result).getJSONObject(0));
                        } catch (Exception ex) {
                            Toast.makeText(Show_one_banner.this, R.string.failed_connecting_server, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void show(JSONObject note) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((TextView) findViewById(FIELD_VIEWS[i])).setText(note.optString(FIELDS[i]));
        }
        for (int i = 0; i < PHOTO_VIEWS.length; i++) {
            final String adress = note.optString("vegImg" + (i + 1));
            ImageView photo = (ImageView) findViewById(PHOTO_VIEWS[i]);
            if (adress.equals("")) {
                photo.setVisibility(View.GONE);
                continue;
            }
            Picasso.with(this).load(adress).placeholder(R.drawable.badram_vector).into(photo);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Show_one_banner.this, FullScreen.class);
                    intent.putExtra("Adress", adress);
                    startActivity(intent);
                }
            });
        }
    }
}
