// Stand-in for the app's backend server: accounts, cultivation periods, their pieces and their members
// (register2, get_data_of_pice_doureh, get_doure_kesht_list, get_doure_kesht_Pice_list, Add_user_doure,
// Add_User_Doure_Pice, Del_user_from_doure, Del_doure, Add_Doure_Pices).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Periods {
    static final String MEMBER_KEYS = "Name, Family, Cell_phone, IsAdmin, Is_second_Admin";
    static final String PIECE_KEYS = "Pice_code, Pice_name, Produt_name, Pice_Lat, Pice_Lon, Device_code";

    static void register(BackendStandIn s) {
        s.script("register2", r -> {
            String code = r.get("Code_M"), tel = BackendStandIn.phone(r.get("Tel_number"));
            if (code.isEmpty() || r.get("Name").isEmpty() || r.get("Family").isEmpty() || tel.isEmpty()) return Reply.text("null");
            if (s.find("users", "Code_M", code) != null) return Reply.text("Old_password");
            if (s.find("users", "Tel_number", tel) != null) return Reply.text("old_Tell");
            if (s.find("users", "Name", r.get("Name")) != null) return Reply.text("old_user");
            Map<String, String> u = BackendStandIn.row("ID", s.newId(), "Tel_number", tel);
            for (String k : "Code_M,Name,Family,Owner,User,Devide_ID,DVC_lat,DVC_lon".split(",")) u.put(k, r.get(k));
            s.table("users").add(u);
            return Reply.text("ok");
        });
        s.script("get_data_of_pice_doureh", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            Map<String, String> user = s.find("users", "Code_M", r.get("Code_M"));
            for (Map<String, String> m : s.table("members")) {
                Map<String, String> period = s.find("periods", "Doure_kesht_code", m.get("Doure_kesht_code"));
                if (user == null || !m.get("User_ID").equals(user.get("ID")) || period == null) continue;
                Map<String, String> head = BackendStandIn.row("Available_Pice_Codes", available(s, m));
                List<Map<String, String>> pieces = pieces(s, m.get("Doure_kesht_code"));
                if (pieces.isEmpty()) pieces.add(BackendStandIn.row());
                for (Map<String, String> p : pieces) {
                    Map<String, String> dev = s.find("devices", "Device_code", p.getOrDefault("Device_code", ""));
                    Map<String, String> reading = Devices.newest(s, p.getOrDefault("Device_code", ""));
                    out.add(BackendStandIn.pick("Doure_kesht_code, IR_Title, IsAdmin, Is_second_Admin, Available_Pice_Codes, "
                            + PIECE_KEYS + ", Device_Lat, Device_Lon, T1, T2, T3, RH, Sm1, Sm2, Batr1, Batr2, Year, Month, Day, H, M",
                            head, m, BackendStandIn.pick("Doure_kesht_code, IR_Title", period), p, dev, reading));
                }
            }
            return Reply.json(out);
        });
        s.script("get_doure_kesht_list", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> m : members(s, r.get("Doure_kesht_code"))) out.add(BackendStandIn.pick(MEMBER_KEYS, m, user(s, m)));
            return Reply.json(out);
        });
        s.script("get_doure_kesht_Pice_list", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            String period = r.get("Doure_kesht_code");
            if (r.get("Conditional_Pice").equals("2")) {
                for (Map<String, String> p : pieces(s, period)) out.add(BackendStandIn.pick(PIECE_KEYS, p));
                return Reply.json(out);
            }
            for (Map<String, String> m : members(s, period)) {
                String codes = available(s, m);
                if (Arrays.asList(codes.split(";")).contains(r.get("Pice_Code")))
                    out.add(BackendStandIn.pick(MEMBER_KEYS + ", Available_Pice_Codes", BackendStandIn.row("Available_Pice_Codes", codes), m, user(s, m)));
            }
            return Reply.json(out);
        });
        s.script("Add_user_doure", r -> {
            String period = r.get("Doure_code");
            if (period.isEmpty() || r.get("Pass_code").isEmpty() || r.get("Tell_numb").isEmpty()) return Reply.text("null");
            if (s.find("periods", "Doure_kesht_code", period) == null || !isAdmin(s, period, r.get("Pass_code"))) return Reply.text("no");
            Map<String, String> u = s.find("users", "Tel_number", BackendStandIn.phone(r.get("Tell_numb")));
            if (u == null) return Reply.text("no user");
            if (member(s, period, u) != null) return Reply.text("before usre");
            addMember(s, period, u, "0");
            return Reply.text("ok");
        });
        s.script("Add_User_Doure_Pice", r -> {
            String period = r.get("Doure_code"), piece = r.get("Pice_Code");
            if (period.isEmpty() || r.get("Pass_code").isEmpty() || r.get("Tell_numb").isEmpty() || piece.isEmpty()) return Reply.text("null");
            if (s.find("periods", "Doure_kesht_code", period) == null) return Reply.text("no1");
            if (!isAdmin(s, period, r.get("Pass_code"))) return Reply.text("no2");
            if (pieces(s, period).stream().noneMatch(p -> p.get("Pice_code").equals(piece))) return Reply.text("no3");
            Map<String, String> u = s.find("users", "Tel_number", BackendStandIn.phone(r.get("Tell_numb")));
            if (u == null) return Reply.text("no user");
            Map<String, String> m = member(s, period, u);
            if (m == null) m = addMember(s, period, u, "0");
            if (Arrays.asList(available(s, m).split(";")).contains(piece)) return Reply.text("before usre");
            m.put("Available_Pice_Codes", m.get("Available_Pice_Codes").isEmpty() ? piece : m.get("Available_Pice_Codes") + ";" + piece);
            return Reply.text("ok");
        });
        s.script("Del_user_from_doure", r -> {
            Map<String, String> u = s.find("users", "Tel_number", BackendStandIn.phone(r.get("Tel_number")));
            Map<String, String> m = u == null ? null : member(s, r.get("Doure_code"), u);
            if (m == null) return Reply.text("no");
            if (m.get("IsAdmin").equals("1")) return Reply.text("IsAdmin");
            s.table("members").removeIf(x -> x == m);
            return Reply.text("ok");
        });
        s.script("Del_doure", r -> {
            String period = r.get("Doure_code");
            if (period.isEmpty()) return Reply.text("null");
            if (!s.table("periods").removeIf(p -> p.get("Doure_kesht_code").equals(period))) return Reply.text("no");
            s.table("pieces").removeIf(p -> p.get("Doure_kesht_code").equals(period));
            s.table("members").removeIf(m -> m.get("Doure_kesht_code").equals(period));
            return Reply.text("ok");
        });
        // Called by add_sub_main: the period form (created when new, by its creator) and pieces 1..Pice_count.
        s.script("Add_Doure_Pices", r -> {
            String period = r.get("Doure_kesht_code");
            int n = r.get("Pice_count").matches("\\d{1,4}") ? Integer.parseInt(r.get("Pice_count")) : 0;
            if (r.get("Code_M").isEmpty() || period.isEmpty() || n < 1) return Reply.text("null");
            Map<String, String> u = s.find("users", "Code_M", r.get("Code_M"));
            if (u == null) return Reply.text("no");
            if (s.find("periods", "Doure_kesht_code", period) == null) {
                Map<String, String> p = BackendStandIn.row();
                for (String k : r.values.keySet()) if (!k.matches("Code_M|Pice_count|.*_\\d+")) p.put(k, r.get(k));
                s.table("periods").add(p);
                addMember(s, period, u, "1"); // the creator: all pieces are available to it (see available)
            } else if (!isAdmin(s, period, r.get("Code_M"))) {
                return Reply.text("no");
            }
            for (int i = 1; i <= n; i++)
                s.table("pieces").add(BackendStandIn.row("Pice_code", s.newId(), "Doure_kesht_code", period, "Pice_name", r.get("Pice_name_" + i),
                        "Produt_name", r.get("Produt_name_" + i), "Pice_Lat", r.get("Pice_Lat_" + i), "Pice_Lon", r.get("Pice_Lon_" + i),
                        "Device_code", r.get("Device_code_" + i)));
            return Reply.text("ok");
        });
    }

    static List<Map<String, String>> pieces(BackendStandIn s, String period) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : s.table("pieces")) if (p.get("Doure_kesht_code").equals(period)) out.add(p);
        return out;
    }

    static List<Map<String, String>> members(BackendStandIn s, String period) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : s.table("members")) if (m.get("Doure_kesht_code").equals(period)) out.add(m);
        return out;
    }

    static Map<String, String> member(BackendStandIn s, String period, Map<String, String> user) {
        for (Map<String, String> m : members(s, period)) if (m.get("User_ID").equals(user.get("ID"))) return m;
        return null;
    }

    static Map<String, String> user(BackendStandIn s, Map<String, String> member) {
        Map<String, String> u = s.find("users", "ID", member.get("User_ID"));
        return BackendStandIn.row("Name", u.get("Name"), "Family", u.get("Family"), "Cell_phone", u.get("Tel_number"));
    }

    static boolean isAdmin(BackendStandIn s, String period, String codeM) {
        Map<String, String> u = s.find("users", "Code_M", codeM);
        Map<String, String> m = u == null ? null : member(s, period, u);
        return m != null && m.get("IsAdmin").equals("1");
    }

    static Map<String, String> addMember(BackendStandIn s, String period, Map<String, String> u, String isAdmin) {
        Map<String, String> m = BackendStandIn.row("Doure_kesht_code", period, "User_ID", u.get("ID"), "IsAdmin", isAdmin,
                "Is_second_Admin", "0", "Available_Pice_Codes", "");
        s.table("members").add(m);
        return m;
    }

    /** The member's piece codes, ";"-joined; creators have all pieces of the period. */
    static String available(BackendStandIn s, Map<String, String> m) {
        if (m.get("IsAdmin").equals("1")) {
            List<String> codes = new ArrayList<>();
            for (Map<String, String> p : pieces(s, m.get("Doure_kesht_code"))) codes.add(p.get("Pice_code"));
            return String.join(";", codes);
        }
        return m.get("Available_Pice_Codes");
    }
}
