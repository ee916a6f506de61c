// Stand-in for the app's backend server: the Plot_Ts pages (utah, ChillingRequirement, GDD, Drought), self-contained
// UTF-8 HTML computed from the stored readings and rain-gauge months.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Plots {
    static void register(BackendStandIn s) {
        s.script("utah", r -> daily(s, r, "واحد سرمایی یوتا (Utah)", 'U'));
        s.script("ChillingRequirement", r -> daily(s, r, "ساعات سرمایی (۰ تا ۷٫۲ درجه)", 'C'));
        s.script("GDD", r -> daily(s, r, "درجه-روز رشد (GDD)، دمای پایه " + Devices.fmt(number(r.get("base"), 10))
                + "، دمای بالا " + Devices.fmt(number(r.get("upper"), 30)), 'G'));
        s.script("Drought", r -> drought(s, r));
    }

    /** Per day of the Persian range in plotDate ("s<yyyyMMdd>-<yyyyMMdd>") and per selected sensor: the day's sum and the running sum. */
    static Reply daily(BackendStandIn s, Req r, String title, char kind) {
        String dvc = r.get("DVC");
        String[] sensors = r.get("parameters").split(",");
        String[] range = r.get("plotDate").replaceFirst("^s", "").split("-");
        LocalDate from = range.length == 2 ? persian(range[0]) : null, to = range.length == 2 ? persian(range[1]) : null;
        double hours = number(r.get("timeSteps"), 20) / 60, base = number(r.get("base"), 10), upper = number(r.get("upper"), 30);
        StringBuilder b = new StringBuilder("<p>ایستگاه " + esc(dvc));
        if (from == null || to == null) return page(title, b.append("</p><p>بازه تاریخ نامعتبر است.</p>"));
        b.append(" از ").append(shown(from)).append(" تا ").append(shown(to)).append("</p><table><tr><th>تاریخ</th>");
        for (String p : sensors) b.append("<th>").append(esc(p)).append("</th><th>").append(esc(p)).append(" تجمعی</th>");
        b.append("</tr>");
        double[] total = new double[sensors.length];
        Map<LocalDate, List<Map<String, String>>> byDay = new java.util.TreeMap<>();
        for (Map<String, String> rd : Devices.readings(s, dvc)) {
            LocalDate d = Devices.date(rd);
            if (!d.isBefore(from) && !d.isAfter(to)) byDay.computeIfAbsent(d, x -> new ArrayList<>()).add(rd);
        }
        for (Map.Entry<LocalDate, List<Map<String, String>>> e : byDay.entrySet()) {
            List<Map<String, String>> dayReadings = e.getValue();
            b.append("<tr><td>").append(shown(e.getKey())).append("</td>");
            for (int i = 0; i < sensors.length; i++) {
                double day = 0, min = Double.NaN, max = Double.NaN;
                for (Map<String, String> rd : dayReadings) {
                    double v = Devices.value(rd, sensors[i]);
                    if (Double.isNaN(v)) continue;
                    min = Double.isNaN(min) ? v : Math.min(min, v);
                    max = Double.isNaN(max) ? v : Math.max(max, v);
                    if (kind == 'U') day += hours * (v < 1.5 ? 0 : v < 2.5 ? 0.5 : v < 9.2 ? 1 : v < 12.5 ? 0.5 : v < 16 ? 0 : v <= 18 ? -0.5 : -1);
                    if (kind == 'C' && v >= 0 && v <= 7.2) day += hours;
                }
                if (kind == 'G') day = Double.isNaN(min) ? 0 : Math.max(0, (Math.min(max, upper) + Math.min(min, upper)) / 2 - base);
                total[i] += day;
                b.append("<td>").append(Devices.fmt(day)).append("</td><td>").append(Devices.fmt(total[i])).append("</td>");
            }
            b.append("</tr>");
        }
        if (byDay.isEmpty()) return page(title, new StringBuilder("<p>ایستگاه " + esc(dvc) + " از " + shown(from) + " تا " + shown(to)
                + "</p><p>در این بازه داده‌ای ثبت نشده است.</p>"));
        b.append("<tr><th>جمع</th>");
        for (double t : total) b.append("<th colspan=\"2\">").append(Devices.fmt(t)).append("</th>");
        return page(title, b.append("</tr></table>"));
    }

    /** Standardized precipitation index of each selected rain gauge over spiVal-month running sums from year/month on. */
    static Reply drought(BackendStandIn s, Req r) {
        boolean forecast = r.get("TITLE").equals("Forecast");
        int k = (int) Math.max(1, number(r.get("spiVal"), 1));
        int start = (int) number(r.get("year"), 1300) * 12 + (int) number(r.get("month"), 1) - 1;
        String title = (forecast ? "پیش‌بینی" : "پایش") + " خشکسالی " + esc(r.get("index")) + " " + esc(r.get("Table_Index_name"));
        StringBuilder b = new StringBuilder("<p>ایستگاه " + esc(r.get("DVC")) + "، مقیاس زمانی " + k + " ماهه</p>");
        for (String station : r.get("parameters").split("[,;]")) {
            List<int[]> months = new ArrayList<>(); // year, month, forecast flag
            List<Double> rain = new ArrayList<>();
            String label = station;
            for (Map<String, String> g : s.table("rain")) {
                if (!g.get("Station").equals(station)) continue;
                label = g.get("Label");
                String[] mm = g.get("mm").split(",");
                for (int m = 1; m <= mm.length; m++) {
                    int y = Integer.parseInt(g.get("Year"));
                    boolean f = m > mm.length - Integer.parseInt(g.get("Forecast"));
                    if (y * 12 + m - 1 >= start && (forecast || !f)) {
                        months.add(new int[]{y, m, f ? 1 : 0});
                        rain.add(Double.parseDouble(mm[m - 1]));
                    }
                }
            }
            b.append("<h3>").append(esc(label)).append(" (").append(esc(station)).append(")</h3>");
            if (months.size() < k + 1) {
                b.append("<p>داده کافی برای این ایستگاه وجود ندارد.</p>");
                continue;
            }
            double[] sums = new double[months.size() - k + 1];
            double mean = 0, var = 0;
            for (int i = 0; i < sums.length; i++) {
                for (int j = i; j < i + k; j++) sums[i] += rain.get(j);
                mean += sums[i] / sums.length;
            }
            for (double v : sums) var += (v - mean) * (v - mean) / Math.max(1, sums.length - 1);
            double sd = Math.sqrt(var);
            b.append("<p>از ").append(months.get(0)[0]).append('/').append(months.get(0)[1]).append(" تا ")
                    .append(months.get(months.size() - 1)[0]).append('/').append(months.get(months.size() - 1)[1])
                    .append("، میانگین ").append(Devices.fmt(mean)).append(" میلی‌متر</p><table><tr><th>ماه</th><th>بارش</th><th>مجموع ")
                    .append(k).append(" ماهه</th><th>شاخص</th><th>وضعیت</th></tr>");
            for (int i = 0; i < sums.length; i++) {
                int[] m = months.get(i + k - 1);
                double spi = sd == 0 ? 0 : (sums[i] - mean) / sd;
                String cls = spi <= -2 ? "خشکسالی بسیار شدید" : spi <= -1.5 ? "خشکسالی شدید" : spi <= -1 ? "خشکسالی متوسط" : spi < 1 ? "نرمال" : "مرطوب";
                b.append(m[2] == 1 ? "<tr class=\"f\">" : "<tr>").append("<td>").append(m[0]).append('/').append(m[1]).append(m[2] == 1 ? " (پیش‌بینی)" : "")
                        .append("</td><td>").append(Devices.fmt(rain.get(i + k - 1))).append("</td><td>").append(Devices.fmt(sums[i]))
                        .append("</td><td>").append(Devices.fmt(spi)).append("</td><td>").append(cls).append("</td></tr>");
            }
            b.append("</table>");
        }
        return page(title, b);
    }

    static Reply page(String title, StringBuilder body) {
        return Reply.html("<!DOCTYPE html><html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + title + "</title><style>"
                + "body{font-family:sans-serif;margin:8px}table{border-collapse:collapse}td,th{border:1px solid #999;padding:2px 6px}"
                + "th{background:#dde8d0}tr.f{color:#1565c0}</style></head><body><h2>" + title + "</h2>" + body + "</body></html>");
    }

    /** A Persian yyyyMMdd as a Gregorian date, or null. */
    static LocalDate persian(String ymd) {
        int m = ymd.matches("\\d{8}") ? Integer.parseInt(ymd.substring(4, 6)) : 0, d = m > 0 ? Integer.parseInt(ymd.substring(6)) : 0;
        if (m < 1 || m > 12 || d < 1 || d > (m < 7 ? 31 : 30)) return null;
        int[] g = Jalali.toGregorian(Integer.parseInt(ymd.substring(0, 4)), m, d);
        return LocalDate.of(g[0], g[1], g[2]);
    }

    static String shown(LocalDate d) {
        int[] j = Jalali.toJalali(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        return j[0] + "/" + j[1] + "/" + j[2];
    }

    static double number(String v, double fallback) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
