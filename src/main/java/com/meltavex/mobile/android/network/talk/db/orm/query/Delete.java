/*
 * Starts a delete query: from() returns a From that writes DELETE FROM for the table and runs it.
 */
package com.meltavex.mobile.android.network.talk.db.orm.query;

import com.meltavex.mobile.android.network.talk.db.orm.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }
}
