/*
 * Shows one image full screen in a zoomable TouchImageView, loaded by Picasso from the address
 * passed as the Adress extra, with the launcher icon as placeholder.
 */
package com.brasario.mainbadram;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;
import com.brasario.mainbadram.classes.ExifTransformation;

public class FullScreen extends AppCompatActivity {

    TouchImageView ImgZoom;

    String Adress ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fullscreen_layout);

        try {
            Adress = getIntent().getExtras().getString("Adress");

            String removeHttp = Adress.replaceAll("http://", "");
            Uri myUri = Uri.parse(removeHttp);

            ImgZoom = findViewById(R.id.ImgZoom);

            Picasso.with(this)
                    .load(Adress)
                    .transform(new ExifTransformation(this, myUri))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(ImgZoom);

        } catch (Exception e) {
            Log.d("Show Capture Image", e.toString());
        }


    }
}
