/*
 * Immutable list entry that carries only a view type, which BaseQuickAdapter multi-type adapters
 * read through getItemType to choose a layout.
 */
package com.ixsavo.control.iten.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class WatermarkModel implements MultiItemEntity {
    private final int itemType;

    public WatermarkModel(int i)
    {
        itemType = i;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
