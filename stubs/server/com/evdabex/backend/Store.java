// The backend stand-in's memory: named tables of rows, each row a JSON-shaped map with an id.
package com.evdabex.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    public static class Row extends LinkedHashMap<String, Object> {
        public Row with(String key, Object value) { put(key, value); return this; }
        public String s(String key) { Object v = get(key); return v == null ? null : v instanceof Double d && d == Math.floor(d) ? String.valueOf(d.longValue()) : String.valueOf(v); }
        public int i(String key) { Object v = get(key); return v == null ? 0 : v instanceof Number n ? n.intValue() : (int) Double.parseDouble(v.toString()); }
        public double d(String key) { Object v = get(key); return v == null ? 0 : v instanceof Number n ? n.doubleValue() : Double.parseDouble(v.toString()); }
        public int id() { return i("id"); }
    }

    private final Map<String, List<Row>> tables = new HashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();

    /** The time now as the services write it: UTC. */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public List<Row> all(String table) { return tables.computeIfAbsent(table, t -> new ArrayList<>()); }

    /** Adds the row with the next id of its table and its creation time. */
    public Row insert(String table, Row row) {
        int id = nextIds.merge(table, 1, Integer::sum);
        row.put("id", id);
        row.putIfAbsent("created_at", now());
        row.putIfAbsent("updated_at", row.get("created_at"));
        all(table).add(row);
        return row;
    }

    public List<Row> where(String table, Predicate<Row> test) {
        List<Row> out = new ArrayList<>();
        for (Row r : all(table)) if (test.test(r)) out.add(r);
        return out;
    }

    public Row first(String table, Predicate<Row> test) {
        for (Row r : all(table)) if (test.test(r)) return r;
        return null;
    }

    public Row byId(String table, Object id) {
        return id == null ? null : first(table, r -> String.valueOf(r.id()).equals(String.valueOf(id)));
    }

    public boolean remove(String table, Predicate<Row> test) { return all(table).removeIf(test); }

    public synchronized void clear() { tables.clear(); nextIds.clear(); }
}
