/*
 * Applies a confirmed rename from RenameDialog: the kept extension is added back to the entered
 * name.
 */
package com.ixsavo.control.iten.activity;

import com.ixsavo.control.iten.view.RenameDialog;

final class RenameConfirmListener implements RenameDialog.OnClickBottomListener {
    final String suffix;
    final RenameClickListener owner;

    RenameConfirmListener(RenameClickListener renameClickListener, String extension) {
        this.owner = renameClickListener;
        this.suffix = extension;
    }

    @Override
    public final void onPositiveClick(String newName) {
        // "song" with suffix "mp3" becomes "song.mp3", and an empty suffix keeps the name as
        // typed.
        owner.item.setName(suffix.isEmpty() ? newName : newName + "." + suffix);
        // The position is read at confirm time, so the right row is replaced even if rows were
        // inserted above since binding.
        owner.adapter.setData(owner.holder.getAdapterPosition(), owner.item);
    }
}
