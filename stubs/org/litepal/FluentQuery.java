// Stand-in for LitePal's FluentQuery (org.litepal.guolindev:core, not served), written from the
// app's callers: LitePal.where(...).find(Class) and LitePal.order(...).find(Class).
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.ModelTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * LitePal's FluentQuery also offers select, limit, offset, count and the aggregate calls; this
 * stub only filters and orders.
 */
public class FluentQuery {
    private String[] conditions;
    private String orderBy;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(table.name, null, selection(conditions),
                selectionArgs(conditions), null, null, orderBy)) {
            while (cursor.moveToNext()) {
                list.add(modelClass.cast(table.read(cursor)));
            }
        }
        return list;
    }

    static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] selectionArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
