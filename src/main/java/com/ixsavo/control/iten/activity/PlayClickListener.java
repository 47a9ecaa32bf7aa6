/*
 * Opens the bound item in the player by calling openPlayer on the adapter's activity when the play
 * button is clicked.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;

import lib.media.picker.model.AudioItem;

final class PlayClickListener implements View.OnClickListener {
    final AudioAdapter adapter;
    final AudioItem item;

    PlayClickListener(AudioAdapter audioAdapter, AudioItem audioItem) {
        this.adapter = audioAdapter;
        this.item = audioItem;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.openPlayer(this.item);
    }
}
