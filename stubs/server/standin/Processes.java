// Part of the stand-in for the app's backend server: the eight process tables (Irrigation ... Weed_control) and
// their scripts. Each process is a chain of versions (chain = the ID of its first version): an insert is a version with
// Is_edited "1", an edit a new version "0" that supersedes the current one, a delete marks the current one "2".
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Processes {
    static final String COMMON = "ID Device_code Farm_name Name Family Doure_kesht_code Pice_code Tel_numb Note_Yadd"
            + " IR_Title Year_e Month_e Day_e Hour_e Minute_e Second_e Is_edited Situ";
    static final String LIST = "ID Device_code Farm_name Name Family Year_e Month_e Day_e Hour_e Minute_e Second_e"
            + " IR_Title Is_edited Note_Yadd";
    static final String SAMPLES = "Other_Ir_Tyeps Other_Ir_Res Irigate_duration Irigate_area Area_Type Irrigate_details"
            + " Cost Water_Koliform Water_Nematod Water_Al"
            + " Water_Ar Water_Br Water_Cad Water_Co Water_Cl Water_Ca Water_K Water_Na Water_Cr Water_Cu Water_Fe"
            + " Water_Lit Water_Mn Water_Mlb Water_Nik Water_Pal Water_Sel Water_Van Water_Zn Water_F Water_Bor"
            + " Water_Omoniac Water_Nit Water_EC Water_Asidite";
    static final Map<String, String> FIELDS = Map.of(
            "Irrigation", "Other_Ir_Tyeps Other_Ir_Res Irigate_duration Irigate_area Irrigate_details Duration_type"
                    + " Area_Type Sad Rood Baran qnat Cheshmeh Chah_sathi Chah_amigh Istagh Zehkesh Sw_kart Navri"
                    + " Shiari Mouzei Barani Linear_Irig Drop_Irg Zirsathi Cost",
            "Leaf_samples", SAMPLES,
            "Water_samples", SAMPLES,
            "Feeding", "Other_Ir_Tyeps Irigate_duration Duration_type Anbar Anbar_Unit Irigate_area Area_Type Cost"
                    + " Irrigate_details sw_phosphorus sw_potash sw_azete sw_iron sw_mg sw_ca sw_zn sw_cu sw_poultry"
                    + " sw_Livestock sw_organic",
            "Afat", "Poison_Name Pest_Name Pest_Biology Amount_Poison amount_of_poison_unit Warehouse_Stock"
                    + " warehouse_stock_unit Control_Area control_area_unit Operation_Cost Other_Information"
                    + " fungicideSwitch insecticideSwitch ratKillerSwitch nematicideSwitch physicalControlSwitch"
                    + " acaricideSwitch biologicalControlSwitch combinedControlSwitch useTrapsSwitch",
            "Product_Monitoring", "Product_Name Product_Biology Destructive_Agent Strength_Agent Price Length Width"
                    + " Height How_Many Weight Color Control_Area Measuring_Device Operation_Cost Other_Information"
                    + " control_area_unit",
            "Soil_samples", "Other_Ir_Tyeps Other_Ir_Res Irigate_duration Irigate_area Area_Type Cost Irrigate_details"
                    + " Soil_sample_depth Soil_Khonsa_rate"
                    + " Soil_Asidite Soil_OC Soil_OM Soil_P Soil_K Soil_N Soil_S1 Soil_S2 Sw_Sand SW_Silt SW_Clay"
                    + " Soil_texture_type",
            "Weed_control", "Poison_Name Weed_Name Weed_Phenology Amount_Poison amount_of_poison_unit Warehouse_Stock"
                    + " warehouse_stock_unit Control_Area control_area_unit Operation_Cost Other_Information"
                    + " herbicideSwitch physicalControlSwitch biologicalControlSwitch combinedControlSwitch");
    /** Every version of every table, oldest first; IDs are unique across the tables. */
    static final List<Map<String, String>> rows = new ArrayList<>();

    static void register(BackendStandIn s) {
        for (String n : "Irig Leaf_samples Feeding Pest Product_Monitoring Soil Water_samples Weed".split(" ")) {
            s.script("Insert_" + n, r -> save(r, false));
        }
        for (String n : "Irig LeafSample Feeding Afat Product_Monitoring SoilSample WaterSample Weed".split(" ")) {
            s.script("Edit_" + n + "_one_ID", r -> save(r, true));
        }
        s.script("Get_Irrig", r -> list(r, false));
        s.script("Get_Dels", r -> list(r, true));
        s.script("Get_one_ID_total", Processes::one);
        s.script("Get_Edit_History", Processes::history);
        s.script("Del_Irig_one_ID", Processes::delete);
    }

    static Reply save(Req r, boolean edit) {
        String table = r.get("Table_name"), fields = FIELDS.get(table);
        if (fields == null || r.get("DVC").isEmpty() || edit && r.get("ID").isEmpty()) return Reply.text("null");
        synchronized (rows) {
            Map<String, String> old = edit ? current(find(r.get("ID"), table)) : null;
            if (edit && old == null) return Reply.text("no");
            Map<String, String> row = new LinkedHashMap<>();
            for (String k : (COMMON + " " + fields).split(" ")) row.put(k, r.get(k));
            if (old != null) {
                old.put("current", "0");
            }
            row.put("ID", String.valueOf(rows.size() + 1));
            row.put("Device_code", r.get("DVC"));
            row.put("Is_edited", edit ? "0" : "1");
            row.put("Table_name", table);
            row.put("chain", old != null ? old.get("chain") : row.get("ID"));
            row.put("current", "1");
            row.put("Timee", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            rows.add(row);
        }
        return Reply.text("ok");
    }

    static Reply list(Req r, boolean deleted) {
        String doure = r.get("Doure"), piece = r.get("Pice_code");
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (rows) {
            for (int i = rows.size() - 1; i >= 0; i--) {
                Map<String, String> x = rows.get(i);
                boolean shown = deleted ? x.get("Is_edited").equals("2") : x.get("current").equals("1");
                boolean here = doure.isEmpty() && piece.isEmpty() ? x.get("Device_code").equals(r.get("DVC"))
                        : x.get("Doure_kesht_code").equals(doure) && x.get("Pice_code").equals(piece);
                if (shown && here && x.get("Table_name").equals(r.get("Table_name"))) out.add(listRow(x));
            }
        }
        return Reply.json(out);
    }

    static Reply one(Req r) {
        synchronized (rows) {
            Map<String, String> x = find(r.get("ID"), r.get("Table_name"));
            return Reply.json(x == null ? List.of() : List.of(new LinkedHashMap<>(x)));
        }
    }

    static Reply history(Req r) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (rows) {
            Map<String, String> x = find(r.get("ID"), r.get("Table_name"));
            for (int i = rows.size() - 1; x != null && i >= 0; i--) {
                if (rows.get(i).get("chain").equals(x.get("chain"))) out.add(listRow(rows.get(i)));
            }
        }
        return Reply.json(out);
    }

    static Reply delete(Req r) {
        if (r.get("ID").isEmpty() || r.get("Table_name").isEmpty()) return Reply.text("null");
        synchronized (rows) {
            Map<String, String> x = current(find(r.get("ID"), r.get("Table_name")));
            if (x == null) return Reply.text("no");
            x.put("Is_edited", "2");
            x.put("current", "0");
        }
        return Reply.text("ok");
    }

    /** The version of that ID in that table, or null. */
    static Map<String, String> find(String id, String table) {
        for (Map<String, String> x : rows) {
            if (x.get("ID").equals(id) && x.get("Table_name").equals(table)) return x;
        }
        return null;
    }

    /** The current version of the chain of x, or null when x is null or its chain is deleted. */
    static Map<String, String> current(Map<String, String> x) {
        for (Map<String, String> y : rows) {
            if (x != null && y.get("chain").equals(x.get("chain")) && y.get("current").equals("1")) return y;
        }
        return null;
    }

    static Map<String, String> listRow(Map<String, String> x) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : LIST.split(" ")) out.put(k, x.get(k));
        return out;
    }
}
