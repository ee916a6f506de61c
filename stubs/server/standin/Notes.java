// Part of the stand-in for the app's backend server: the field notes (table FarmData) with their uploaded photos
// and voice clips, and their scripts (new_banners, copy_banners, Edit_Notes_one_ID, get_one_banner, get_time_banner,
// get_user_banners, edit_banners, delete_banners).
package standin;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Notes {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Note fields stored as sent; Cate and Pest are stored as Cate1 and Pests. */
    static final String FIELDS = "ImageName Province City Bakhsh Village NameOfFarm NameOfPice Adress Descript VegName"
            + " LatLon Dangers Price Tell Email Length Width Heigth Numbers Weight Color Imgage_Source";
    /** Kept from the stored note when an edit or copy leaves them empty. */
    static final String OWNER = "Username Doure Pice_code user_tel Note_Yadd Status Is_edited";
    static final String LIST = "ID Username ImageName Imdate LatLon Adress VegName Phenolgy Pests Dangers SoilPH"
            + " SoilRoss SoilGravity SoilSilt SoilTissue WaterType IrrigationDate NameOfFarm NameOfPice vegImg1 vegImg2"
            + " vegImg3 WaterImg1 SoilImg1 SoilProb";
    /** Every note, oldest first. */
    static final List<Map<String, String>> notes = new ArrayList<>();
    static BackendStandIn server;
    static int lastId;

    static void register(BackendStandIn s) {
        server = s;
        s.script("new_banners", r -> r.get("ImageName").isEmpty() ? Reply.text("null") : add(r, new LinkedHashMap<>()));
        s.script("copy_banners", Notes::copy);
        s.script("Edit_Notes_one_ID", Notes::edit);
        s.script("get_one_banner", r -> {
            synchronized (notes) {
                Map<String, String> n = find(r.get("ID"));
                return Reply.json(n == null ? List.of() : List.of(new LinkedHashMap<>(n)));
            }
        });
        s.script("get_time_banner", r -> page(r, true));
        s.script("get_user_banners", r -> page(r, false));
        s.script("edit_banners", Notes::editBanner);
        s.script("delete_banners", r -> {
            if (r.get("ID").isEmpty()) return Reply.text("null");
            synchronized (notes) {
                return Reply.text(notes.remove(find(r.get("ID"))) ? "ok" : "no");
            }
        });
    }

    /** Stores note n (a new one or a copy) under a new ID with the fields and files of the request. */
    static Reply add(Req r, Map<String, String> n) {
        synchronized (notes) {
            fill(r, n);
            n.put("ID", String.valueOf(++lastId));
            n.put("IMdate", LocalDateTime.now().format(TIME));
            notes.add(n);
        }
        return Reply.text("ok");
    }

    static Reply copy(Req r) {
        if (r.get("ID").isEmpty()) return Reply.text("null");
        synchronized (notes) {
            Map<String, String> source = find(r.get("ID"));
            return source == null ? Reply.text("no") : add(r, new LinkedHashMap<>(source));
        }
    }

    static Reply edit(Req r) {
        if (r.get("ID").isEmpty() || r.get("ImageName").isEmpty()) return Reply.text("null");
        synchronized (notes) {
            Map<String, String> n = find(r.get("ID"));
            if (n == null) return Reply.text("no");
            fill(r, n);
        }
        return Reply.text("ok");
    }

    static Reply editBanner(Req r) {
        if (r.get("ID").isEmpty()) return Reply.text("null");
        synchronized (notes) {
            Map<String, String> n = find(r.get("ID"));
            if (n == null) return Reply.text("no");
            for (String k : "ImageName VegName Pests".split(" ")) n.put(k, r.get(k));
        }
        return Reply.text("ok");
    }

    /**
     * Puts the request's note into n: the form fields when a title is sent (a copy may send only the ID), the
     * owner fields when sent or new, the photos myfile..myfile3 as vegImg1..3 and voice clips voice1.. when sent.
     */
    static void fill(Req r, Map<String, String> n) {
        if (!r.get("ImageName").isEmpty()) {
            for (String k : FIELDS.split(" ")) n.put(k, r.get(k));
            n.put("Cate1", r.get("Cate"));
            n.put("Pests", r.get("Pest"));
        }
        for (String k : OWNER.split(" ")) {
            if (!r.get(k).isEmpty() || !n.containsKey(k)) n.put(k, r.get(k));
        }
        for (String k : ("Phenolgy SoilPH SoilRoss SoilGravity SoilSilt SoilTissue WaterType IrrigationDate WaterImg1"
                + " SoilImg1 SoilProb").split(" ")) {
            n.putIfAbsent(k, "");
        }
        for (int i = 1; i <= 3; i++) {
            byte[] photo = r.file(i == 1 ? "myfile" : "myfile" + i);
            if (photo != null) n.put("vegImg" + i, server.saveUpload(photo, "image/jpeg"));
            n.putIfAbsent("vegImg" + i, "");
        }
        for (int i = 1; r.file("voice" + i) != null; i++) {
            n.put("voice" + i, server.saveUpload(r.file("voice" + i), "audio/mp4"));
        }
    }

    /** One page (10 notes, newest first) of the notes that pass the filters of get_time_banner or get_user_banners. */
    static Reply page(Req r, boolean timeFilters) {
        int page;
        try {
            page = Integer.parseInt(r.get("Page"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        LocalDate from = persianDate(r.get("StrtDate1")), to = persianDate(r.get("EndDate1"));
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (notes) {
            int skip = page * 10;
            for (int i = notes.size() - 1; i >= 0 && out.size() < 10; i--) {
                Map<String, String> n = notes.get(i);
                LocalDateTime made = LocalDateTime.parse(n.get("IMdate"), TIME);
                LocalDate day = made.toLocalDate();
                boolean shown = timeFilters ? is(r.get("Doure"), n.get("Doure"))
                        && (r.get("All_available_pice_Code").isEmpty()
                        || !Collections.disjoint(List.of(r.get("All_available_pice_Code").split("[|;]")),
                        List.of(n.get("Pice_code").split("[|;]"))))
                        && is(BackendStandIn.phone(r.get("Tel_numb")), BackendStandIn.phone(n.get("user_tel")))
                        && n.get("Note_Yadd").startsWith(r.get("Note_Yadd"))
                        && is(r.get("Cate_total"), n.get("Cate1")) && is(r.get("Ostan"), n.get("Province"))
                        && (n.get("ImageName") + "\n" + n.get("VegName") + "\n" + n.get("Descript") + "\n"
                        + n.get("Adress")).contains(r.get("SearchVal"))
                        && (from == null || to == null || !day.isBefore(from) && !day.isAfter(to))
                        : n.get("Username").equals(r.get("Username"));
                if (!shown || skip-- > 0) continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (String k : LIST.split(" ")) row.put(k, n.get(k));
                if (n.get("LatLon").isEmpty()) row.put("LatLon", "null"); // a note without a location
                row.put("Imdate", String.valueOf(Duration.between(made, now).toMinutes()));
                out.add(row);
            }
        }
        return Reply.json(out);
    }

    /** The Gregorian day of a Persian date "Y-M-D", or null when it is no valid date. */
    static LocalDate persianDate(String s) {
        try {
            String[] p = s.split("-");
            int y = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2]);
            if (y < 1 || m < 1 || m > 12 || d < 1 || d > (m <= 6 ? 31 : 30)) return null;
            int[] g = Jalali.toGregorian(y, m, d);
            return LocalDate.of(g[0], g[1], g[2]);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An empty filter passes every value. */
    static boolean is(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    static Map<String, String> find(String id) {
        for (Map<String, String> n : notes) {
            if (n.get("ID").equals(id)) return n;
        }
        return null;
    }
}
