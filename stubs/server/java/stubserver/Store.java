// Replacement for the app's back-end (which can't be had), written from its callers:
// the in-memory tables every service reads and changes, loaded from a plain seed file.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Named tables of rows (every value text); each row gets an "id" on insert. Lock on the store to change several rows at once. */
public final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final Map<String, Long> next = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The live rows of a table (created empty when unknown). */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the row, giving it the next free numeric "id" unless it has one; returns the stored row. */
    public synchronized Map<String, String> insert(String table, Map<String, String> row) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", "");
        r.putAll(row);
        if (r.get("id") == null || r.get("id").isEmpty()) r.put("id", nextId(table));
        else bump(table, r.get("id"));
        table(table).add(r);
        return r;
    }

    /** The next free numeric id of a table (also used for serial numbers). */
    public synchronized String nextId(String table) {
        long n = next.getOrDefault(table, 1L);
        next.put(table, n + 1);
        return String.valueOf(n);
    }

    private void bump(String table, String id) {
        try {
            long n = Long.parseLong(id);
            if (n >= next.getOrDefault(table, 1L)) next.put(table, n + 1);
        } catch (NumberFormatException ignored) { }
    }

    /** First row whose key equals value, or null. */
    public synchronized Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> r : table(table)) if (value != null && value.equals(r.get(key))) return r;
        return null;
    }

    /** Rows matching every given key/value pair (pairs with a null value are skipped). */
    public synchronized List<Map<String, String>> where(String table, String... keyValues) {
        List<Map<String, String>> out = new ArrayList<>();
        rows:
        for (Map<String, String> r : table(table)) {
            for (int i = 0; i + 1 < keyValues.length; i += 2)
                if (keyValues[i + 1] != null && !keyValues[i + 1].equals(r.get(keyValues[i]))) continue rows;
            out.add(r);
        }
        return out;
    }

    /** Removes the row with that id; false when there is none. */
    public synchronized boolean delete(String table, String id) {
        return table(table).removeIf(r -> id != null && id.equals(r.get("id")));
    }

    /** Uploaded files: relative key (e.g. tnar/2024/5/1/a.jpg) to bytes. */
    public Map<String, byte[]> files() {
        return files;
    }

    private static final Pattern NOW = Pattern.compile("\\{now([+-]\\d+)?}");

    /** Loads a seed: {"table":[{"key":"value",...}],...}; "{base}" becomes baseUrl, "{now-90}" the time 90 minutes ago. */
    public synchronized void load(Path seed, String baseUrl) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : root.entrySet()) {
            if (!t.getValue().isJsonArray()) continue;
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    JsonElement v = f.getValue();
                    String s = v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
                    row.put(f.getKey(), expand(s.replace("{base}", baseUrl)));
                }
                insert(t.getKey(), row);
            }
        }
    }

    private static String expand(String s) {
        Matcher m = NOW.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            long min = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            m.appendReplacement(b, LocalDateTime.now().plusMinutes(min).format(TIME));
        }
        return m.appendTail(b).toString();
    }
}
