// Stand-in for LitePal's LitePalSupport (org.litepal.guolindev:core, not served), written from the
// app's models and callers: save() inserts a new row or updates the row with this id; getId().
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.io.Serializable;

public class LitePalSupport implements Serializable {
    protected long id;

    public long getId() {
        return id;
    }

    /**
     * Update and reflection errors are thrown here, while LitePal's save() catches exceptions and
     * returns false.
     */
    public boolean save() {
        ModelTable table = ModelTable.of(getClass());
        ContentValues values = table.values(this);
        if (id > 0 && LitePal.getDatabase().update(table.name, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        long rowId = LitePal.getDatabase().insert(table.name, null, values);
        if (rowId == -1) {
            return false;
        }
        table.setId(this, rowId);
        return true;
    }
}
