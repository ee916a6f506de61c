// Stand-in for the app's backend server: field devices, their sensor readings, daily advice and messages, all
// loaded from the data file (get_SP_Data, SMS_Stat1, get_SP_Data_Date_new, get_data_fisrt_page,
// get_sms_data_monthly, get_init_data, ST_loc_Lat_Lon, Get_comments, Payam_ma).
package standin;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Devices {
    static final String DAY_KEYS = "ID, Year, Month, Day, H, M, T1, T2, T3, RH, Sm1, Sm2, TDP, Warning_1";
    static final String DASHBOARD_KEYS = "ALLOW1, Descript_2, Time_advr, IMg_Adress, Ad_URL, Text_Adr, Drought_M_indx, "
            + "Drought_ST_Mo, Drought_ST_Mo_FI, Drought_Fo_indx, Drought_ST_Fo, Drought_ST_Fo_FI, Allow_drought";

    static void register(BackendStandIn s) {
        s.script("get_SP_Data", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> rd : readings(s, null))
                if (rd.get("Stat1").equals("0"))
                    out.add(BackendStandIn.pick("ID, Year, Month, Day, H, M, T1, T2, T3, Tmin, Tmax, RH, Sm1, Sm2, Batr, Cod1, Cod2, Device_model, Warning_1",
                            rd, BackendStandIn.row("Batr", rd.get("Batr1")), s.find("devices", "Device_code", rd.get("Device_code"))));
            return Reply.json(out);
        });
        s.script("SMS_Stat1", r -> {
            Map<String, String> rd = s.find("readings", "ID", r.get("ID"));
            if (rd == null) return Reply.text("no");
            rd.put("Stat1", "1");
            return Reply.text("ok");
        });
        s.script("get_SP_Data_Date_new", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            LocalDate end = date(r.values);
            for (Map<String, String> rd : readings(s, r.get("DVC"))) {
                LocalDate d = date(rd);
                if (end != null && !d.isAfter(end) && d.isAfter(end.minusDays(365))) out.add(BackendStandIn.pick(DAY_KEYS, rd));
            }
            return Reply.json(out);
        });
        s.script("get_data_fisrt_page", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            Map<String, String> last = newest(s, r.get("DVC"));
            if (last != null) for (Map<String, String> rd : readings(s, r.get("DVC")))
                if (date(rd).equals(date(last))) out.add(BackendStandIn.pick(DAY_KEYS, rd));
            return Reply.json(out);
        });
        s.script("get_sms_data_monthly", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (int day = 1; day <= 31; day++) {
                List<Map<String, String>> dayReadings = new ArrayList<>();
                for (Map<String, String> rd : readings(s, r.get("DVC"))) {
                    LocalDate d = date(rd);
                    int[] j = Jalali.toJalali(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
                    if (("" + j[0]).equals(r.get("Year")) && ("" + j[1]).equals(r.get("Month")) && j[2] == day) dayReadings.add(rd);
                }
                if (dayReadings.isEmpty()) continue;
                Map<String, String> row = BackendStandIn.row("ID", "" + (out.size() + 1), "Year_Sh", r.get("Year"), "Month_Sh", r.get("Month"), "Day_Sh", "" + day);
                String[][] names = {{"T1", "T1"}, {"T2", "T2"}, {"T3", "T3"}, {"RH", "RH"}, {"Sm1", "S1"}, {"Sm2", "S2"}};
                for (String[] n : names) {
                    double sum = 0, min = Double.NaN, max = Double.NaN;
                    int count = 0;
                    for (Map<String, String> rd : dayReadings) {
                        double v = value(rd, n[0]);
                        if (Double.isNaN(v)) continue;
                        sum += v;
                        count++;
                        min = count == 1 ? v : Math.min(min, v);
                        max = count == 1 ? v : Math.max(max, v);
                    }
                    row.put(n[1] + "_mean", fmt(count == 0 ? Double.NaN : sum / count));
                    row.put(n[1] + "_min", fmt(min));
                    row.put(n[1] + "_max", fmt(max));
                    row.put(n[1] + "_diff", fmt(max - min));
                }
                out.add(row);
            }
            return Reply.json(out);
        });
        s.script("get_init_data", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            Map<String, String> user = s.find("users", "Code_M", r.get("Code_M"));
            List<Map<String, String>> devices = owned(s, user);
            if (devices.isEmpty()) return Reply.json(out);
            List<String> codes = new ArrayList<>(), names = new ArrayList<>(), locs = new ArrayList<>(), params = new ArrayList<>(), onOff = new ArrayList<>();
            long now = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC) / 60;
            for (Map<String, String> d : devices) {
                String code = d.get("Device_code");
                Map<String, String> last = newest(s, code);
                codes.add(code);
                names.add(d.get("DVC_decript"));
                locs.add(code + "," + d.get("Device_Lat") + "," + d.get("Device_Lon"));
                params.add(code + "," + d.get("parameters"));
                onOff.add(last != null && now - Long.parseLong(last.get("_t")) < 60 ? "ON" : "OFF");
                StringBuilder total = new StringBuilder(code + "," + (last == null ? "0" : last.get("ID")));
                int[] j = {0, 0, 0};
                if (last != null) {
                    for (String p : d.get("parameters").split(",")) total.append(',').append(p).append(',').append(fmt(value(last, p)));
                    LocalDate g = date(last);
                    j = Jalali.toJalali(g.getYear(), g.getMonthValue(), g.getDayOfMonth());
                }
                out.add(BackendStandIn.row("Total", total.toString(), "Year", last == null ? "" : "" + j[0], "Month", last == null ? "" : "" + j[1],
                        "Day", last == null ? "" : "" + j[2], "H", last == null ? "" : last.get("H"), "M", last == null ? "" : last.get("M")));
            }
            Map<String, String> head = BackendStandIn.row("ID", user.get("ID"), "DVC_codes", String.join(";", codes), "DVC_decript", String.join(";", names),
                    "DVC_Lat", String.join(";", locs), "parameters", String.join(";", params), "ON_OFF", String.join(";", onOff));
            head.putAll(BackendStandIn.pick(DASHBOARD_KEYS, s.find("dashboard", "Tel_number", user.get("Tel_number"))));
            out.add(0, head);
            return Reply.json(out);
        });
        s.script("ST_loc_Lat_Lon", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> d : owned(s, s.find("users", "Code_M", r.get("Code_M"))))
                out.add(BackendStandIn.row("ID", d.get("Device_code"), "DVC", d.get("Device_code"), "DVC_Lat", d.get("Device_Lat"),
                        "DVC_Lon", d.get("Device_Lon"), "DVC_codes", d.get("Device_code")));
            return Reply.json(out);
        });
        s.script("Get_comments", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> a : s.table("advice"))
                if ((a.get("Device_code").isEmpty() || a.get("Device_code").equals(r.get("DVC"))) && same(a.get("Year"), r.get("Year"))
                        && same(a.get("Month"), r.get("Month")) && same(a.get("Day"), r.get("Day")))
                    out.add(BackendStandIn.pick("ID, C_ID, Comment_title, Comment_text, Daily_or_not, Colr_code, Impc", a));
            return Reply.json(out);
        });
        s.script("Payam_ma", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> m : s.table("messages"))
                if (m.get("Code_M").isEmpty() || m.get("Code_M").equals(r.get("Code_m"))) out.add(BackendStandIn.row("Payam_ma", m.get("Payam_ma")));
            return Reply.json(out);
        });
    }

    /** Readings of a device (all devices if null), oldest first. */
    static List<Map<String, String>> readings(BackendStandIn s, String device) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rd : s.table("readings")) if (device == null || rd.get("Device_code").equals(device)) out.add(rd);
        out.sort(Comparator.comparingLong(rd -> Long.parseLong(rd.get("_t"))));
        return out;
    }

    static Map<String, String> newest(BackendStandIn s, String device) {
        List<Map<String, String>> all = readings(s, device);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The user's devices (by the owner's phone in the data file); none for an unknown user. */
    static List<Map<String, String>> owned(BackendStandIn s, Map<String, String> user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> d : s.table("devices")) if (user != null && d.get("Owner_tel").equals(user.get("Tel_number"))) out.add(d);
        return out;
    }

    /** The Gregorian date in the Year, Month, Day fields; null if they are not a date. */
    static LocalDate date(Map<String, String> rd) {
        try {
            return LocalDate.of(Integer.parseInt(rd.get("Year")), Integer.parseInt(rd.get("Month")), Integer.parseInt(rd.get("Day")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double value(Map<String, String> rd, String name) {
        try {
            return Double.parseDouble(rd.getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String fmt(double d) {
        return Double.isNaN(d) ? "NaN" : BigDecimal.valueOf(Math.round(d * 100) / 100.0).stripTrailingZeros().toPlainString();
    }

    private static boolean same(String a, String b) {
        return a.matches("\\d+") && b.matches("\\d+") && Integer.parseInt(a) == Integer.parseInt(b);
    }
}
