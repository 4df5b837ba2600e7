/* Stand-in for the treasury base library: a plain replacement with only what this project calls. */
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

/**
 * Reads records from an in-memory store that a caller fills with save; it stands for the
 * database. Whole records are returned whatever fields are selected.
 */
public class TmcDataServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();

    public static void save(String entityName, DynamicObject... records) {
        Collections.addAll(STORE.computeIfAbsent(entityName, name -> new ArrayList<>()), records);
    }

    public static void clear() {
        STORE.clear();
    }

    /** The records of the entity for which every condition of every filter holds. */
    public static DynamicObject[] load(String entityName, String selectFields, QFilter[] filters) {
        return STORE.getOrDefault(entityName, Collections.emptyList()).stream()
                .filter(record -> filters == null || Arrays.stream(filters)
                        .allMatch(filter -> filter.getConditions().stream().allMatch(condition -> holds(record, condition))))
                .toArray(DynamicObject[]::new);
    }

    public static DynamicObject loadSingle(Object pk, MainEntityType entityType) {
        return STORE.getOrDefault(entityType.getName(), Collections.emptyList()).stream()
                .filter(record -> key(record.getPkValue()).equals(key(pk))).findFirst().orElse(null);
    }

    private static boolean holds(DynamicObject record, QFilter condition) {
        List<Object> values = new ArrayList<>();
        collect(record, condition.getProperty().split("\\."), 0, values);
        Collection<?> wanted = QCP.in.equals(condition.getCp()) ? (Collection<?>) condition.getValue()
                : Collections.singleton(condition.getValue());
        Set<String> wantedKeys = wanted.stream().map(TmcDataServiceHelper::key).collect(Collectors.toSet());
        return values.stream().anyMatch(value -> wantedKeys.contains(key(value)));
    }

    /** Walks the path through references and through entry or multi-select rows. */
    private static void collect(Object value, String[] path, int index, List<Object> values) {
        if (value instanceof Collection) {
            for (Object row : (Collection<?>) value) {
                collect(row, path, index, values);
            }
        } else if (index == path.length) {
            values.add(value);
        } else if (value instanceof DynamicObject) {
            collect(((DynamicObject) value).get(path[index]), path, index + 1, values);
        }
    }

    /** A referenced record compares by its id, numbers by their value. */
    private static String key(Object value) {
        Object plain = value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
        return plain instanceof Number ? String.valueOf(((Number) plain).longValue()) : String.valueOf(plain);
    }
}
