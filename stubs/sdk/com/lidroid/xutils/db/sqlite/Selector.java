// Stand-in for the xUtils Selector (not served here): a query on one entity class (from/where/and/orderBy),
// read by the DbUtils stand-in; values stay separate from the SQL text and go as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Selector {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final Class<?> entityType;
    private final StringBuilder whereClause = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<Object>();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        return and(columnName, op, value);
    }

    public Selector and(String columnName, String op, Object value) {
        String operator = op == null ? "" : op.trim().toUpperCase(Locale.US);
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (whereClause.length() > 0) {
            whereClause.append(" AND ");
        }
        whereClause.append(quote(columnName));
        if (value == null && ("=".equals(operator) || "!=".equals(operator) || "<>".equals(operator))) {
            whereClause.append("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
        } else {
            whereClause.append(' ').append(operator).append(" ?");
            whereArgs.add(value);
        }
        return this;
    }

    public Selector orderBy(String columnName) {
        this.orderBy = quote(columnName);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE text with one '?' per value of {@link #getWhereArgs()}, or "" when there is no condition. */
    public String getWhereClause() {
        return whereClause.toString();
    }

    public List<Object> getWhereArgs() {
        return whereArgs;
    }

    /** The quoted ORDER BY column, or null. */
    public String getOrderBy() {
        return orderBy;
    }

    /** Quotes a column name after checking it is a plain identifier. */
    public static String quote(String name) {
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("bad column name: " + name);
        }
        return "\"" + name + "\"";
    }
}
