/*
 * Once built, the fields never change, though getItems hands out the list itself;
 * PickContract.parseResult builds it from the picker's answer.
 */
package lib.media.picker.result;

import java.util.ArrayList;

import lib.media.picker.model.AudioItem;

/**
 * What the picker returned: success only when its done button was used, the request's mode as the
 * code, and the picked items in list order.
 */
public class PickResult {
    private final boolean success;
    private final int code;
    private final ArrayList<AudioItem> items;

    public PickResult(boolean success, int code, ArrayList<AudioItem> items) {
        this.success = success;
        this.code = code;
        this.items = items;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<AudioItem> getItems() {
        return items;
    }

    /**
     * After a cancel PickContract passes an empty list, so this gives 0.
     */
    public int getCount() {
        return items.size();
    }

    /** Path of the first picked item, or null when nothing was picked. */
    public String getPath() {
        // Only the first item; with several picked the others are in getItems().
        return items.isEmpty() ? null : items.get(0).getPath();
    }
}
