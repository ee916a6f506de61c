/*
 * Posts the note id from the IDval extra as a multipart form, reads the first object of the JSON
 * array that comes back, and fills the detail fields and up to three photos. The network callback
 * moves its work to the UI thread before touching any view. Any failure along the way, whether a
 * network error, an unparsable reply or an empty array, ends in a single failure toast and leaves
 * the fields as the layout defines them.
 */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_one_banner);

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/get_one_banner.php");
        // The timeout is five seconds, in milliseconds; after that the request gives up and the
        // callback receives an exception.
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID", getIntent().getStringExtra("IDval"));
        post.setBody(body);
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                // The callback can arrive off the main thread, and views may only be changed on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // e is not checked here: when the request fails, result holds no JSON
                            // array, so parsing throws and the catch reports it; getJSONObject(0)
                            // also throws on an empty array.
                            show(new JSONArray(result).getJSONObject(0));
                        } catch (Exception ex) {
                            Toast.makeText(Show_one_banner.this, R.string.failed_connecting_server, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * optString returns "" for a missing key, so an absent field shows as empty text instead of
     * throwing.
     */
    private void show(JSONObject note) {
        ((TextView) findViewById(R.id.detail_title1)).setText(note.optString("ImageName"));
        ((TextView) findViewById(R.id.Cate_total_show)).setText(note.optString("Cate1"));
        ((TextView) findViewById(R.id.detail_product)).setText(note.optString("VegName"));
        ((TextView) findViewById(R.id.detail_desc)).setText(note.optString("Descript"));
        ((TextView) findViewById(R.id.detail_Province)).setText(note.optString("Province"));
        ((TextView) findViewById(R.id.detail_City)).setText(note.optString("City"));
        ((TextView) findViewById(R.id.detail_bakhsh)).setText(note.optString("Bakhsh"));
        ((TextView) findViewById(R.id.detail_village)).setText(note.optString("Village"));
        ((TextView) findViewById(R.id.detail_farmName)).setText(note.optString("NameOfFarm"));
        ((TextView) findViewById(R.id.detail_piceName)).setText(note.optString("NameOfPice"));
        ((TextView) findViewById(R.id.detail_Adress)).setText(note.optString("Adress"));
        ((TextView) findViewById(R.id.detail_Thadid)).setText(note.optString("Dangers"));
        ((TextView) findViewById(R.id.detail_Strong)).setText(note.optString("Pests"));
        ((TextView) findViewById(R.id.new_banners_price)).setText(note.optString("Price"));
        ((TextView) findViewById(R.id.new_banners_tell)).setText(note.optString("Tell"));
        ((TextView) findViewById(R.id.new_banners_email)).setText(note.optString("Email"));
        ((TextView) findViewById(R.id.tv_show_banner_length)).setText(note.optString("Length"));
        ((TextView) findViewById(R.id.tv_show_banner_width)).setText(note.optString("Width"));
        ((TextView) findViewById(R.id.tv_show_banner_height)).setText(note.optString("Heigth"));
        ((TextView) findViewById(R.id.tv_show_banner_how_many)).setText(note.optString("Numbers"));
        ((TextView) findViewById(R.id.tv_show_banner_weight)).setText(note.optString("Weight"));
        ((TextView) findViewById(R.id.tv_show_banner_color)).setText(note.optString("Color"));

        // Each photo slot is filled or hidden on its own, so a note with only vegImg1 shows
        // exactly one image.
        showPhoto(findViewById(R.id.detail_img1_show_banner), note.optString("vegImg1"));
        showPhoto(findViewById(R.id.detail_img2_show_banner), note.optString("vegImg2"));
        showPhoto(findViewById(R.id.detail_img3_show_banner), note.optString("vegImg3"));
    }

    private void showPhoto(ImageView photo, final String adress) {
        // An empty address hides the slot entirely, leaving no placeholder and nothing to tap.
        if (adress.equals("")) {
            photo.setVisibility(View.GONE);
            return;
        }
        // The placeholder shows while the image loads; a tap opens FullScreen with the same
        // address, not the loaded bitmap.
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
