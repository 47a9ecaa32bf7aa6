/*
 * Shows a three-column grid of videos for a section whose name arrives in the "type" extra. That
 * name is also the title. Each of three known names picks a different DataRepository source, and a
 * tap opens ArticleDetailActivity for that item.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.adapter.VideoAdapter;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.data.DataRepository;
import com.ixsavo.control.iten.decoration.GridSpacingDecoration;
import com.ixsavo.control.iten.entity.VideoModel;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class MoreDetailsActivity extends AdActivity {

    @BindView(R.id.rv_1)
    RecyclerView rv_1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    private VideoModel selectedVideo;
    /**
     * The default is overwritten in init by the intent extra.
     */
    private String type = "影视角色";
    private List<VideoModel> videos;

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_details;
    }

    /**
     * Stores the tapped item before opening the detail screen.
     */
    private void onVideoItemClick(VideoAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        selectedVideo = adapter.getItem(i);
        ArticleDetailActivity.start2(context, selectedVideo);
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));
        // The extra must be present: a null value makes the string switch below throw
        // NullPointerException.
        type = getIntent().getStringExtra("type");
        topBar.setTitle(type);

        // A name outside these three cases leaves videos null, and that null is passed to the
        // adapter.
        switch (type) {
            case "影视角色":
                videos = DataRepository.getCharacterVideos();
                break;
            case "热门影视":
                videos = DataRepository.getVideoPage(30, 30);
                break;
            case "影视剧集":
                videos = DataRepository.getVideoPage(0, 30);
                break;
        }

        rv_1.setLayoutManager(new GridLayoutManager(context, 3));
        // Spacing for three columns, with values of 10 dp and 8 dp converted to pixels.
        rv_1.addItemDecoration(new GridSpacingDecoration(3, QMUIDisplayHelper.dp2px(context, 10), QMUIDisplayHelper.dp2px(context, 8)));
        VideoAdapter adapter = new VideoAdapter(R.layout.home_item2, videos);
        rv_1.setAdapter(adapter);

        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onVideoItemClick(adapter, baseQuickAdapter, view, i));
    }
}
