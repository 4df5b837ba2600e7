/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.List;

/** A condition, with the conditions and()-ed to it; all of them must hold. */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> conditions = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
        conditions.add(this);
    }

    /** Adds the condition to this same filter and returns it. */
    public QFilter and(String property, String cp, Object value) {
        conditions.add(new QFilter(property, cp, value));
        return this;
    }

    public String getProperty() {
        return property;
    }

    public String getCp() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    public List<QFilter> getConditions() {
        return conditions;
    }
}
