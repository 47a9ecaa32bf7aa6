/*
 * Lists saved JiHuaModel records from LitePal, highest id first, in a two-column grid. It opens
 * AddBjActvity either empty, from the add button, or with a tapped record in the "item" extra. A
 * tap only stores a pending choice and calls runAfterPermission; processMenu, posted from
 * lazyLoad, opens the screen and clears the choice. onResume queries the table again and swaps the
 * new list into the adapter, so records added or changed in AddBjActvity appear on return.
 */
package com.ixsavo.control.iten.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixsavo.control.iten.activity.AddBjActvity;
import com.ixsavo.control.iten.adapter.PlanAdapter;
import com.ixsavo.control.iten.base.BaseFragment;
import com.ixsavo.control.iten.entity.JiHuaModel;
import com.ixsavo.control.iten.decoration.GridSpacingDecoration;

import java.util.List;

import org.litepal.LitePal;

public class Tab3Fragment extends BaseFragment {

    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;
    @BindView(R.id.content)
    RecyclerView content;

    /**
     * -1 means no add tap is pending; otherwise it holds the clicked view's id.
     */
    private int pendingMenuId = -1;
    private List<JiHuaModel> notes;
    private PlanAdapter noteAdapter;

    private JiHuaModel currentNote;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void onInitView() {
        attachLoadingView(fl_feed);
        // The query runs twice: once for the null check and once for the list kept in notes. If it
        // returned null, notes stays null when handed to the adapter.
        if (LitePal.order("id desc").find(JiHuaModel.class)!=null){
            notes = LitePal.order("id desc").find(JiHuaModel.class);
        }
        content.setLayoutManager(new GridLayoutManager(context, 2));
        // Same two-column grid as the other tabs, but with no spacing.
        content.addItemDecoration(new GridSpacingDecoration(2, QMUIDisplayHelper.dp2px(context, 0), QMUIDisplayHelper.dp2px(context, 0)));
        noteAdapter = new PlanAdapter(R.layout.item_tab3_note, notes);
        content.setAdapter(noteAdapter);
        // The adapter shows empty_view while the list has no records.
        noteAdapter.setEmptyView(R.layout.empty_view);
        noteAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Stores the record for processMenu instead of opening it here.
            currentNote = noteAdapter.getItem(i);
            runAfterPermission();
        });
    }

    @Override
    protected void lazyLoad() {
        fl_feed.post(this::processMenu);
    }

    /**
     * If both an add tap and a record are pending, both screens start, the empty one first. Both
     * markers are cleared afterwards.
     */
    private void processMenu() {
        if (pendingMenuId != -1) {
            if (pendingMenuId == R.id.add_note) {
                startActivity(new Intent(context, AddBjActvity.class));
            }
        }
        pendingMenuId = -1;
        if (currentNote != null) {
            Intent intent = new Intent(context, AddBjActvity.class);
            // Passing the record as an extra requires JiHuaModel to be Serializable or Parcelable.
            intent.putExtra("item", currentNote);
            startActivity(intent);
        }
        currentNote = null;
    }

    @OnClick(R.id.add_note)
    public void onClick(View view) {
        pendingMenuId = view.getId();
        runAfterPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses noteAdapter, which onInitView creates. The new list replaces the adapter's data, so
        // deleted records disappear as well.
        if (LitePal.order("id desc").find(JiHuaModel.class)!=null){
            notes = LitePal.order("id desc").find(JiHuaModel.class);
            noteAdapter.setNewInstance(notes);
        }
    }
}
