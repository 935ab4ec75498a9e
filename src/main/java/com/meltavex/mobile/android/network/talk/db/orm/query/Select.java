/*
 * Builds the SELECT head of a query; from() hands this object to a From, which calls toSql and
 * appends FROM and the rest.
 */
package com.meltavex.mobile.android.network.talk.db.orm.query;

import com.meltavex.mobile.android.network.talk.db.orm.Model;

/**
 * SELECT [DISTINCT] columns (all when none given).
 */
public final class Select {
    private final String[] mColumns;
    private boolean mDistinct;

    public Select(String... columns) {
        mColumns = columns;
    }

    public Select distinct() {
        mDistinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    String toSql() {
        StringBuilder sb = new StringBuilder("SELECT ");
        if (mDistinct) sb.append("DISTINCT ");
        if (mColumns == null || mColumns.length == 0) {
            sb.append('*');
        } else {
            for (int i = 0; i < mColumns.length; i++) {
                if (i > 0) sb.append(", ");
                sb.append(mColumns[i]);
            }
        }
        // The trailing space lets From append "FROM" directly: new Select("a", "b").distinct()
        // gives "SELECT DISTINCT a, b ".
        return sb.append(' ').toString();
    }
}
