/*
 * Fills in the current time, with the date converted to the Persian calendar, and builds a random
 * period code as soon as the screen opens. Both are held in final locals that the submit listener
 * captures, so every submit from one screen instance reuses the time from when it opened and the
 * same code. The stored date and time fields come from that captured array, not from the editable
 * time boxes. Submitting needs a non-empty title; otherwise a toast asks for one.
 */
package com.brasario.mainbadram;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brasario.mainbadram.classes.Roozh;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Form for one planting period. On submit it copies the fields into Doure_fields and opens
 * add_sub_main with that map under the extra "Planting_type".
 */
public class doure_kesh extends AppCompatActivity {
    Button Add_sub;
    Switch Sw_kart,Navri,Shiari,Mouzei,Barani,Drop,Linear,Zirsathi;
    EditText Irrigate_Title, Year_e,Month_e,Day_e,Hour_e,Minute_e,Second_e
            ,Malek,Bahrebardar,Other_Ir_Tyeps,Other_Ir_Res
            ,Irigate_area,Irigate_duration,Ir_details,Irrigate_details,IR_Title;
    RadioGroup Area_all_radio;
    RadioButton Metr,Hectar,Daghigh,RadioButton,Roz,Saat,Sanie;
    EditText Irrigate_area;
    /**
     * Every submit writes the same fixed set of keys, because each unchecked switch still stores
     * an empty string.
     */
    HashMap<String, String> Doure_fields = new HashMap<>();

    EditText Irrigate_Other_Types;
    EditText Irrigate_Other_resources;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doure_kesh);
        Log.i("HandlerS", "in doure_kesht");

        Irrigate_Title = findViewById(R.id.Irrigate_Title);
/**Add_Sub*/
        Add_sub = findViewById(R.id.add_sub);
        // Computed once here; later submits reuse these values rather than the time of the click.
        final String[] Out_time = UptodateTime_output();
        Year_e=findViewById(R.id.Year) ;
        Month_e=findViewById(R.id.Month);
        Day_e=findViewById(R.id.Day);
        Hour_e=findViewById(R.id.Hour);
        Minute_e=findViewById(R.id.Mintue);
        Second_e=findViewById(R.id.Second);
        // These boxes only show the values; submit reads Out_time, so changes the user types here
        // are not sent.
        Year_e.setText(Out_time[5]);
        Month_e.setText(Out_time[4]);
        Day_e.setText(Out_time[3]);
        Hour_e.setText(Out_time[2]);
        Minute_e.setText(Out_time[1]);
        Second_e.setText(Out_time[0]);
        Sw_kart=findViewById(R.id.Sw_carti);
        Navri=findViewById(R.id.SW_navari);
        Shiari=findViewById(R.id.SW_Shiari);
        Mouzei=findViewById(R.id.SW_Mouzei);
        Barani=findViewById(R.id.SW_Raini);
        Drop=findViewById(R.id.Sw_Drop);
        Malek=findViewById(R.id.Malek);
        Bahrebardar=findViewById(R.id.Bahrebardar);

        Area_all_radio=findViewById(R.id.Area_all_radio);
        // Code for this period: a random number followed by six random characters
        Random rand = new Random();
        // nextInt(90001) gives 0 to 90000, so randomval is 10000 to 100000: five digits, or six
        // for 100000.
        long randomval= rand.nextInt(90001) + 10000;
        // Holds 36 characters, each of the 26 letters and 10 digits once; the six picks may
        // repeat.
        String AB = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9";
        char[] chars = AB.toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        // For example, randomval 48213 with this string "K3ZA9Q" gives the code "48213K3ZA9Q"
        // stored at submit.
        String random_string = sb.toString();
        Other_Ir_Tyeps = findViewById(R.id.Irrigate_Other_Types);
        Other_Ir_Res = findViewById(R.id.Irrigate_Other_resources);
        Irigate_area=findViewById(R.id.Irrigate_area);
        Ir_details=findViewById(R.id.Irrigate_details);
        Add_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title is checked, and it is not trimmed, so a title made of spaces
                // passes; the non-short-circuit & evaluates both sides.
                if (String.valueOf(Irrigate_Title.getText())!=null & !String.valueOf(Irrigate_Title.getText()).equals("")) {
                    Intent GoToSub = new Intent(doure_kesh.this, add_sub_main.class);

                    // A checked switch stores its own label text, and an unchecked one stores "",
                    // so the receiver tells them apart by emptiness.
                    if (Sw_kart.isChecked()==true){
                        Doure_fields.put("Sw_kart", String.valueOf((Sw_kart.getText())));}
                    else{Doure_fields.put("Sw_kart","");}
                    if (Navri.isChecked()==true){
                        Doure_fields.put("Navri", String.valueOf((Navri.getText())));}
                    else{Doure_fields.put("Navri","");}
                    if (Shiari.isChecked()==true){
                        Doure_fields.put("Shiari", String.valueOf((Shiari.getText())));}
                    else{Doure_fields.put("Shiari","");}
                    if (Mouzei.isChecked()==true){
                        Doure_fields.put("Mouzei", String.valueOf((Mouzei.getText())));}
                    else{Doure_fields.put("Mouzei","");}
                    if (Barani.isChecked()==true){
                        Doure_fields.put("Barani", String.valueOf((Barani.getText())));}
                    else{Doure_fields.put("Barani","");}
                    if (Drop.isChecked()==true){
                        Doure_fields.put("Drop", String.valueOf((Drop.getText())));}
                    else{Doure_fields.put("Drop","");}
                    // getCheckedRadioButtonId returns -1 when no button is checked, so this step
                    // expects the area unit group to have a selection before submit.
                    int selectedId_Area = Area_all_radio.getCheckedRadioButtonId();
                    Metr = findViewById(selectedId_Area);
                    Doure_fields.put("Other_Ir_Tyeps",String.valueOf(Other_Ir_Tyeps.getText()));
                    Doure_fields.put("Other_Ir_Res",String.valueOf(Other_Ir_Res.getText()));
                    Doure_fields.put("Irigate_area",String.valueOf(Irigate_area.getText()));
                    Doure_fields.put("Irrigate_details",String.valueOf(Ir_details.getText()));
                    Doure_fields.put("Area_Type",String.valueOf(Metr.getText()));
                    Doure_fields.put("Year",Out_time[5]);
                    Doure_fields.put("Month",Out_time[4]);
                    Doure_fields.put("Day",Out_time[3]);
                    Doure_fields.put("Hour",Out_time[2]);
                    Doure_fields.put("Minute",Out_time[1]);
                    Doure_fields.put("Second",Out_time[0]);
                    Doure_fields.put("IR_Title",String.valueOf(Irrigate_Title.getText()));
                    Doure_fields.put("Doure_kesht_code",String.valueOf(randomval)+random_string);
                    Doure_fields.put("Malek",String.valueOf(Malek.getText()));
                    Doure_fields.put("Bahrebardar",String.valueOf(Bahrebardar.getText()));
                    Doure_fields.put("Is_edited","0");

                    // HashMap is Serializable, so the whole map travels as one extra. Doure_fields
                    // is a field, so a later submit overwrites the same keys.
                    GoToSub.putExtra("Planting_type", Doure_fields);
                    GoToSub.putExtra("Selected_doure", "");
                    startActivity(GoToSub);
                }
                else{Toast.makeText(doure_kesh.this, "وارد کردن عنوان دوره کشت الزامی است!", Toast.LENGTH_SHORT).show();}
            }
        });
    }

    // Returns {second, minute, hour, day, month, year}, with the date in the Persian calendar
    String[] UptodateTime_output(){

        // The deprecated Date getters below read fields in the device's default time zone.
        Date currentTime= Calendar.getInstance().getTime();
        int hour=currentTime.getHours();
        int minute=currentTime.getMinutes();
        int second=currentTime.getSeconds();
        int Day=currentTime.getDate();
        // Date.getMonth is zero-based, with January as 0, so 1 is added for GregorianToPersian
        // (months 1-12).
        int Month=currentTime.getMonth()+1;
        // Date.getYear counts years from 1900, so 1900 is added to get the full Gregorian year.
        int Year=currentTime.getYear()+1900;
        String hou=String.valueOf(hour);
        Roozh jCal;
        jCal = new Roozh();

        // The converter holds the result internally, so this call must come before the getDay,
        // getMonth and getYear reads.
        jCal.GregorianToPersian(Year, Month , Day);
        int rooz= jCal.getDay();
        int mah= jCal.getMonth();
        int sal=jCal.getYear();
        // Values are not zero-padded: a minute of 5 becomes "5", not "05".
        String[] time_val={String.valueOf(second),String.valueOf(minute),String.valueOf(hour),String.valueOf(rooz),String.valueOf(mah),String.valueOf(sal)};
        return time_val;
    }

}
