/*
 * Click handler kept per row: at each tap it reads the row's current position from the holder,
 * looks up that row's audio item in the adapter, deletes its file through FileUtils and then
 * removes the row.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import lib.media.picker.model.AudioItem;
import lib.media.picker.util.FileUtils;

/**
 * Deletes the file of the row this holder shows, then the row.
 */
final class DeleteClickListener implements View.OnClickListener {
    final AudioAdapter adapter;
    final BaseViewHolder holder;

    DeleteClickListener(AudioAdapter audioAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = audioAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, as rows above may have been removed since binding.
        int position = holder.getAdapterPosition();
        // A second tap while the deleted row fades out finds it gone already.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The item is read before removeAt, which shifts later rows up, so the same position would
        // then give the next row's item.
        AudioItem item = adapter.getItem(position);
        FileUtils.deleteFile(adapter.getContext(), item.getPath());
        adapter.removeAt(position);
    }
}
