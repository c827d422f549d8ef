// Part of the stand-in server for the app's backends (stubs/server): the in-memory data.
// Holds the content file's top-level objects ("app") and named lists of records ("contents",
// "categories", "lives", "members", ...). Records are maps; ids are numbers unique within a list.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, Object> root;

    @SuppressWarnings("unchecked")
    public Store(Path contentJson) throws java.io.IOException {
        Object o = contentJson == null ? new LinkedHashMap<>()
                : Json.parse(new String(Files.readAllBytes(contentJson), StandardCharsets.UTF_8));
        if (!(o instanceof Map)) throw new IllegalArgumentException("content file must hold a JSON object");
        root = (Map<String, Object>) o;
    }

    /** A top-level object of the content file, e.g. "app"; empty when absent. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> object(String name) {
        Object o = root.get(name);
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> live(String name) {
        Object o = root.get(name);
        if (!(o instanceof List)) {
            o = new ArrayList<>();
            root.put(name, o);
        }
        return (List<Map<String, Object>>) o;
    }

    /** A copy of the named list (the records themselves are shared). */
    public synchronized List<Map<String, Object>> list(String name) {
        return new ArrayList<>(live(name));
    }

    public synchronized List<Map<String, Object>> select(String name, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : live(name)) if (p.test(r)) out.add(r);
        return out;
    }

    /** First record whose field equals value (compared as text, so 5 matches "5"). */
    public synchronized Map<String, Object> find(String name, String field, Object value) {
        for (Map<String, Object> r : live(name)) {
            Object v = r.get(field);
            if (v != null && value != null && str(v).equals(str(value))) return r;
        }
        return null;
    }

    public Map<String, Object> byId(String name, long id) {
        return find(name, "id", id);
    }

    /** Adds a record; gives it the next id when it has none. Returns the record. */
    public synchronized Map<String, Object> add(String name, Map<String, Object> record) {
        if (record.get("id") == null) record.put("id", nextId(name));
        live(name).add(record);
        return record;
    }

    public synchronized boolean remove(String name, Map<String, Object> record) {
        return live(name).remove(record);
    }

    public synchronized long nextId(String name) {
        long max = 0;
        for (Map<String, Object> r : live(name)) max = Math.max(max, num(r.get("id"), 0));
        return max + 1;
    }

    public static long num(Object v, long def) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? def : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String str(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return Objects.toString(v, "");
    }
}
