/*
 * Shows a single-column list of videos for one genre. The "clickPos" extra, 0 to 5, picks both the
 * ranking title and the genre passed to DataRepository. Tapping a row opens ArticleDetailActivity
 * for that video.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.adapter.MoreVideoAdapter;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.data.DataRepository;
import com.ixsavo.control.iten.entity.VideoModel;

import java.util.List;

public class MoreActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Shared by the click listener, which reads the tapped item from this field instead of from
     * the listener parameter.
     */
    private MoreVideoAdapter adapter;

    /**
     * Must run before init fills the adapter, because it creates the adapter that the switch uses.
     */
    private void initRecycler() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MoreVideoAdapter();
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The cast holds because the adapter only receives lists of VideoModel from the
                // switch in init.
                VideoModel model = (VideoModel) MoreActivity.this.adapter.getItem(position);
                ArticleDetailActivity.start2(context, model);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void init() {
        topbar.addLeftImageButton(R.mipmap.icon_back_white, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> onBackClicked(v));
        initRecycler();

        // A missing extra gives -1, which matches no case. The title is then left unset and the
        // list stays empty.
        int type = getIntent().getIntExtra("clickPos", -1);
        List<VideoModel> list = null;
        switch (type) {
            case 0:
                topbar.setTitle("本周排行榜");
                // For example, clickPos 0 shows the weekly ranking title with videos filtered by
                // the genre "剧情".
                list = DataRepository.getVideosByGenre("剧情");
                adapter.setNewInstance(list);
                break;
            case 1:
                topbar.setTitle("最热电影榜");
                list = DataRepository.getVideosByGenre("动作");
                adapter.setNewInstance(list);
                break;
            case 2:
                topbar.setTitle("科幻榜");
                list = DataRepository.getVideosByGenre("科幻");
                adapter.setNewInstance(list);
                break;
            case 3:
                topbar.setTitle("悬疑榜");
                list = DataRepository.getVideosByGenre("悬疑");
                adapter.setNewInstance(list);
                break;
            case 4:
                topbar.setTitle("犯罪榜");
                list = DataRepository.getVideosByGenre("犯罪");
                adapter.setNewInstance(list);
                break;
            case 5:
                topbar.setTitle("爱情榜");
                list = DataRepository.getVideosByGenre("言情");
                adapter.setNewInstance(list);
                break;
        }
    }
}
