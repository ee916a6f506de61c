// Stand-in for the app's backend server: a reply body with its content type (always sent as HTTP 200).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class Reply {
    final String type;
    final byte[] body;

    Reply(String type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    public static Reply text(String s) {
        return new Reply("text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String s) {
        return new Reply("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply json(List<? extends Map<String, String>> rows) {
        StringBuilder b = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (b.length() > 1) b.append(',');
            b.append('{');
            boolean first = true;
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (!first) b.append(',');
                first = false;
                quote(b, e.getKey());
                b.append(':');
                quote(b, e.getValue() == null ? "" : e.getValue());
            }
            b.append('}');
        }
        return new Reply("application/json; charset=utf-8", b.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
