/*
 * Collects new pieces in memory and sends them in one form post together with the period's fields.
 * Existing pieces from the extras only become rows of the list, while New_pices holds just the
 * pieces added here, and Send_all needs at least one of those. Each add validates the form,
 * appends to both New_pices and the shown titles, and clears the inputs. The post flattens each
 * piece into numbered keys and, on an exact ok reply, opens the period list and closes this
 * screen.
 */
package com.brasario.mainbadram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the pieces of a period: a new one (extra "Planting_type", the form map of doure_kesh) or an existing one
 * (extras "Selected_doure" and "Jason_Pice_values", its pieces, from ShowPeriodPieces). The period and its new
 * pieces go to Add_Doure_Pices, then the period list is loaded again.
 */
public class add_sub_main extends AppCompatActivity {
    EditText Pice_name, Produt_name, Device_code, Pice_Lat, Pice_Lon;
    Button Add_pice, Send_all;
    ListView listview;
    HashMap<String, String> Planting_type;
    /**
     * Holds the pieces added on this visit, each a map of the five form fields; a piece's list
     * index plus one becomes the suffix of its keys in the post.
     */
    ArrayList<HashMap<String, String>> New_pices = new ArrayList<>();
    /**
     * This is the adapter's backing list, so appending here and then calling notifyDataSetChanged
     * shows the new row; it mixes existing and new pieces.
     */
    ArrayList<String> Pice_titles = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_sub_main);
        setTitle(R.string.title_activity_add_sub_main);
        Pice_name = findViewById(R.id.Title);
        Produt_name = findViewById(R.id.Product);
        Device_code = findViewById(R.id.et_measuring_device);
        Pice_Lat = findViewById(R.id.et_lat_entrance_gps);
        Pice_Lon = findViewById(R.id.et_lot_entrance_gps);
        Add_pice = findViewById(R.id.add_sub2);
        Send_all = findViewById(R.id.btn_send_main);
        listview = findViewById(R.id.listview);

        // The cast is unchecked, so the serializable extra must be a map from string to string.
        Planting_type = (HashMap<String, String>) getIntent().getSerializableExtra("Planting_type");
        if (Planting_type == null) {
            // An existing period: only its code is sent with the new pieces
            Planting_type = new HashMap<>();
            Planting_type.put("Doure_kesht_code", getIntent().getStringExtra("Selected_doure"));
        }
        String Jason_Pice_values = getIntent().getStringExtra("Jason_Pice_values");
        // Malformed JSON stops the loop at the first bad entry, and any titles read before it stay
        // in the list.
        if (Jason_Pice_values != null) {
            try {
                JSONArray Pices = new JSONArray(Jason_Pice_values);
                for (int i = 0; i < Pices.length(); i++) {
                    JSONObject Pice = Pices.getJSONObject(i);
                    Pice_titles.add(Pice.getString("Pice_name") + " - " + Pice.getString("Produt_name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Pice_titles);
        listview.setAdapter(adapter);

        Add_pice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> Pice = new HashMap<>();
                Pice.put("Pice_name", String.valueOf(Pice_name.getText()).trim());
                Pice.put("Produt_name", String.valueOf(Produt_name.getText()).trim());
                Pice.put("Device_code", String.valueOf(Device_code.getText()).trim());
                Pice.put("Pice_Lat", String.valueOf(Pice_Lat.getText()).trim());
                Pice.put("Pice_Lon", String.valueOf(Pice_Lon.getText()).trim());
                // The period screens parse the position and the device code as numbers
                try {
                    // These parses only check the format and their values are discarded. An empty
                    // field also fails, so device code, latitude and longitude are all required,
                    // and the device code must fit in an int.
                    Integer.parseInt(Pice.get("Device_code"));
                    Double.parseDouble(Pice.get("Pice_Lat"));
                    Double.parseDouble(Pice.get("Pice_Lon"));
                } catch (NumberFormatException e) {
                    Toast.makeText(add_sub_main.this, "کد دستگاه و مختصات قطعه باید عدد باشند!", Toast.LENGTH_LONG).show();
                    return;
                }
                // The name is checked after the numbers, so a form with both problems reports the
                // number error first.
                if (Pice.get("Pice_name").equals("")) {
                    Toast.makeText(add_sub_main.this, "وارد کردن نام قطعه الزامی است!", Toast.LENGTH_LONG).show();
                    return;
                }
                New_pices.add(Pice);
                Pice_titles.add(Pice.get("Pice_name") + " - " + Pice.get("Produt_name"));
                adapter.notifyDataSetChanged();
                // Inputs are cleared only after a successful add, so a rejected entry stays in
                // place for correction.
                Pice_name.setText("");
                Produt_name.setText("");
                Device_code.setText("");
                Pice_Lat.setText("");
                Pice_Lon.setText("");
            }
        });

        Send_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (New_pices.isEmpty()) {
                    Toast.makeText(add_sub_main.this, "حداقل یک قطعه اضافه کنید!", Toast.LENGTH_LONG).show();
                } else {
                    Send_Doure_Pices();
                }
            }
        });
    }

    private void Send_Doure_Pices() {
        // The stored Pass from the User preferences, or "" when there is none, is sent as Code_M.
        String Pass_n = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE).getString("Pass", "");
        // Copying the map keeps Planting_type free of the piece keys, so a retry after a failure
        // starts from the same fields.
        Map<String, String> params = new HashMap<>(Planting_type);
        params.put("Code_M", Pass_n);
        params.put("Pice_count", String.valueOf(New_pices.size()));
        for (int i = 0; i < New_pices.size(); i++) {
            for (Map.Entry<String, String> Field : New_pices.get(i).entrySet()) {
                // Keys get a 1-based suffix: with two pieces the post holds Pice_name_1,
                // Pice_name_2 and so on, and Pice_count 2 says how many there are.
                params.put(Field.getKey() + "_" + (i + 1), Field.getValue());
            }
        }
        Toast.makeText(add_sub_main.this, "لطفا منتظر بمانید!", Toast.LENGTH_LONG).show();
        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, "https://203.0.113.10/Zima_Dr/Add_Doure_Pices.php",
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the exact reply ok counts as success. Any other text, including ok
                        // with surrounding whitespace, shows the failure toast and keeps the
                        // pieces for another try.
                        if (response.equals("ok")) {
                            Toast.makeText(add_sub_main.this, "دوره کشت و قطعات آن با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                            Intent Comback1 = new Intent(add_sub_main.this, list_doure_pice_device_from_server.class);
                            startActivity(Comback1);
                            finish();
                        } else {
                            Toast.makeText(add_sub_main.this, "خطا در ثبت قطعات، عملیات ناموفق !", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(add_sub_main.this, "خطای 172 مشکل در برقراری ارتباط با سرور !", Toast.LENGTH_LONG).show();
                    }
                }
        );
        // A new request queue is created for every send.
        Volley.newRequestQueue(add_sub_main.this).add(request);
    }
}
