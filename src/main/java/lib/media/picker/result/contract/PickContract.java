/*
 * Packs the LaunchRequest into the intent for PickerActivity, then reads the mode and item extras
 * that PickerActivity sets back into a PickResult.
 */
package lib.media.picker.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import lib.media.picker.PickerActivity;
import lib.media.picker.model.AudioItem;
import lib.media.picker.model.LaunchRequest;
import lib.media.picker.result.PickResult;

/**
 * Opens PickerActivity with the request and reads its answer back as a PickResult.
 */
public class PickContract extends ActivityResultContract<LaunchRequest, PickResult> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, LaunchRequest input) {
        return new Intent(context, PickerActivity.class).putExtra(PickerActivity.EXTRA_REQUEST, input);
    }

    @SuppressWarnings("unchecked")
    @Override
    public PickResult parseResult(int resultCode, @Nullable Intent intent) {
        // Items are read only when this holds; every other result gets a new empty list, never
        // null.
        boolean ok = resultCode == Activity.RESULT_OK;
        // The code is -1 when no intent or no mode extra came back; a cancel from the picker still
        // carries the mode, set in its onCreate.
        return new PickResult(ok, intent == null ? -1 : intent.getIntExtra(PickerActivity.EXTRA_MODE, -1),
                ok ? (ArrayList<AudioItem>) intent.getSerializableExtra(PickerActivity.EXTRA_ITEMS) : new ArrayList<>());
    }
}
