/*
 * Shows the notes of one piece, period or process in three swipeable tabs. It publishes the
 * intent's values and the list filters as static fields, so they outlive this instance and are
 * reset each time it is created. The floating button hands the same context on to note_create. The
 * map button sets ShowMaps and then asks the single registered fragment listener to reload.
 */
package com.brasario.mainbadram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

/** The notes screen: the notes of a piece, period or process in the tabs Frag_all, Water and Soil. */
public class Main_notes_tot extends AppCompatActivity {

    public static Activity activity;
    public static MaterialDialog wait;
    // [0..2] start day, month, year; [3..5] end. All zero: no date filter.
    public static int[] date_vect = new int[6];
    // Filters that Frag_all posts; "" is no filter.
    public static String Cate_sort = "", Date_sort = "", Loc_selt_string = "", SearchVal = "", ShowMaps = "",
            All_available_pice_Code = "", Doure = "", Tel_numb = "", Pice_code = "", noteYadeString = "";
    public static boolean comeFromProcess = false;

    /**
     * Only one listener is kept, so a later setFragmentRefreshListener call replaces the earlier
     * one, and the map button does nothing until one is set.
     */
    private FragmentRefreshListener fragmentRefreshListener;
    /**
     * These booleans are carried as the strings "true" or "false" and passed on to note_create.
     */
    private String fromTotal, fromPiece;

    public interface FragmentRefreshListener {
        void onRefresh();
    }

    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        wait = new MaterialDialog.Builder(this).content(R.string.please_wait).progress(true, 0).build();

        Intent i = getIntent();
        // extra turns a missing extra into "", so every static assigned here is non-null and the
        // convention that "" means no filter holds.
        Doure = extra(i, "Doure");
        Pice_code = extra(i, "Pice_code");
        All_available_pice_Code = Pice_code;
        Tel_numb = extra(i, "Tel_numb");
        noteYadeString = extra(i, "Note_Yadd");
        // A non-empty Note_Yadd marks entry from a process.
        comeFromProcess = !noteYadeString.equals("");
        fromPiece = String.valueOf(extra(i, "From_Piece").equals("true"));
        // Either Bas_from equal to Doure or comeFromDoure equal to Yes counts as coming from a
        // period.
        fromTotal = String.valueOf(extra(i, "Bas_from").equals("Doure") || extra(i, "comeFromDoure").equals("Yes"));
        // Statics keep their values between visits within the same process, so the filters and the
        // date vector are cleared here; without this a new screen would open with the previous
        // screen's filters.
        Cate_sort = "";
        Date_sort = "";
        Loc_selt_string = "";
        SearchVal = "";
        ShowMaps = "";
        date_vect = new int[6];

        setContentView(R.layout.main_notes_tot);
        final String[] titles = {"همه", "آب", "خاک"};
        ViewPager pager = findViewById(R.id.pager);
        // With this behaviour only the visible tab's fragment is resumed, and the other tabs stay
        // merely started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new Frag_all();
                }
                if (position == 1) {
                    return new Water();
                }
                // Any position other than 0 or 1 gives Soil, and getCount keeps positions within
                // 0..2.
                return new Soil();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_notes_tot.this, note_create.class);
                intent.putExtra("Doure", Doure);
                intent.putExtra("Pice_code", Pice_code);
                intent.putExtra("Tel_numb", Tel_numb);
                intent.putExtra("From_Total", fromTotal);
                intent.putExtra("From_Piece", fromPiece);
                startActivity(intent);
            }
        });
        findViewById(R.id.ShowonMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the refresh so that the listening fragment sees it when
                // it reloads.
                ShowMaps = "All";
                if (fragmentRefreshListener != null) {
                    fragmentRefreshListener.onRefresh();
                }
            }
        });
    }

    private static String extra(Intent i, String name) {
        String value = i.getStringExtra(name);
        return value == null ? "" : value;
    }
}
