// Stand-in for the app's backend server: the parameters of one request, from the query string and from
// url-encoded (Volley) or multipart/form-data (AndroidAsync) bodies. The first occurrence of a name wins.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    final Map<String, String> values = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    Req(String query, String contentType, byte[] body) {
        form(query);
        String type = contentType == null ? "" : contentType;
        if (type.toLowerCase().startsWith("multipart/")) multipart(type, body);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
    }

    /** First value of the name; "" when absent, empty or the text "null". */
    public String get(String name) {
        String v = values.get(name);
        return v == null || v.equals("null") ? "" : v;
    }

    /** Bytes of the first multipart file part of that name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            values.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(String type, byte[] body) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4; // drop the CRLF before the delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                String name = attr(head, "name"), filename = attr(head, "filename");
                if (name != null) {
                    if (filename != null) files.putIfAbsent(name, data);
                    else values.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String part : head.split(";|\r\n")) {
            part = part.trim();
            if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
