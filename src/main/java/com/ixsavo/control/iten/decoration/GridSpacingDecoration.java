/*
 * Gives grid items side offsets so each gap between columns is the same and the outer edges get
 * none, and puts spacingTop above every row after the first. The constructor takes spanCount, then
 * spacingTop, then spacing.
 */
package com.ixsavo.control.iten.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @fileName:GridSpacingDecoration
 * @description:RecyclerView的自定义RecyclerView.ItemDecoration，实现多列网格布局之间的间距。
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;
    private int spanCount;
    private int spacingTop;

    public GridSpacingDecoration(int spanCount, int spacingTop, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.spacingTop = spacingTop;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state)
    {
        //这里主要就对每个Item的left，top，right，bottom 赋值即可，我们这里只需要关注前三个值就可以了。
        int childPosition = recyclerView.getChildAdapterPosition(view);
        int column = childPosition % spanCount;

        rect.left = column * spacing / spanCount;


        // With spanCount 3 and spacing 24, the left/right offsets are 0/16, 8/8 and 16/0, so each
        // inner gap is 16+8=24.
        rect.right = spacing - (column + 1) * spacing / spanCount;
        if (childPosition >= spanCount) {
            rect.top = spacingTop;
        }
    }
}
