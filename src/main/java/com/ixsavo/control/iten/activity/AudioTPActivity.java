/*
 * Screen that lists local audio recordings and lets the user record new ones. init sets up the
 * list first, then loads saved audio through FileUtils.loadAudios if storage permission is held,
 * or else shows an empty view whose button asks for it. A finished load marks the list as loaded
 * and replaces the adapter's data. The record button asks for recording and storage permission,
 * loads the list if no load has finished yet, and opens a RecordDialog. A saved recording comes
 * back as a RecordEvent on the main thread and is put at the top of the list.
 */
package com.ixsavo.control.iten.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.ResourceIds;
import com.ixsavo.control.iten.base.BaseActivity;
import com.ixsavo.control.iten.entity.RecordEvent;
import com.ixsavo.control.iten.event.StorageGrantedEvent;
import com.ixsavo.control.iten.view.RecordDialog;

import com.lxj.xpopup.XPopup;

import lib.media.picker.model.AudioItem;
import lib.media.picker.util.FileUtils;
import lib.media.picker.util.permission.PermissionUtils;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

public final class AudioTPActivity extends BaseActivity {
    private BaseQuickAdapter<AudioItem, BaseViewHolder> listAdapter;
    /**
     * Set true once a load has finished; the record flow checks it so that it loads the list only
     * when no load has happened yet.
     */
    private boolean recording;
    /**
     * Maps view id to View; it is created on the first lookup.
     */
    private HashMap viewCache;

    private final void initRecycler() {
        // The adapter must exist before loadRecordings or doEventMessage touch listAdapter; init
        // calls this before either.
        this.listAdapter = new AudioAdapter(this, R.layout.item_audio);
        View viewCached = getViewCached(ResourceIds.recycler_view);
        ((RecyclerView) viewCached).setAdapter(this.listAdapter);
        ((RecyclerView) getViewCached(ResourceIds.recycler_view)).setLayoutManager(new LinearLayoutManager(this.context));
        ((RecyclerView) getViewCached(ResourceIds.recycler_view)).setHasFixedSize(true);
    }

    private final void loadRecordings() {
        // The loaded list is delivered to RecordingsLoaded.
        FileUtils.loadAudios(this.dialogContext, new RecordingsLoaded());
    }

    public final void openPlayer(AudioItem audioItem) {
        // Starts TPActivity with the extras MODEL set to the item and TYPE set to 3.
        AnkoInternals.internalStartActivity(this, TPActivity.class, new Pair[]{TuplesKt.to("MODEL", audioItem), TuplesKt.to("TYPE", 3)});
    }

    /**
     * Gives the rename listener dialogContext to use as the host of its dialog.
     */
    BaseActivity getHostActivity() {
        return this.dialogContext;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_tp;
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored View. A null result is stored too, but get then returns null again, so a missing view
     * is looked up anew on each call.
     */
    public View getViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(RecordEvent recordEvent) {
        // Builds a new item from the event's name, path and duration.
        AudioItem audioItem = new AudioItem();
        String name = recordEvent.name;
        audioItem.setName(name);
        String path = recordEvent.path;
        audioItem.setPath(path);
        String duration = recordEvent.duration;
        audioItem.setDuration(duration);
        // Insert at position 0 and scroll there so the newest recording is visible at the top.
        this.listAdapter.addData(0, audioItem);
        ((RecyclerView) getViewCached(ResourceIds.recycler_view)).scrollToPosition(0);
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) getViewCached(ResourceIds.top_bar)).setTitle("音频投屏");
        ((QMUITopBarLayout) getViewCached(ResourceIds.top_bar)).addLeftBackImageButton().setOnClickListener(new BackClickListener());
        initRecycler();
        // Either storage permission is enough to load the list.
        if (PermissionUtils.isGranted(this.context, "android.permission.MANAGE_EXTERNAL_STORAGE") || PermissionUtils.isGranted(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadRecordings();
        } else {
            ((QMUIEmptyView) getViewCached(ResourceIds.empty_view)).show(false, "", "未授予权限", "去授权", new GrantClickListener());
        }
        ((ImageView) getViewCached(ResourceIds.record_button)).setOnClickListener(new RecordClickListener());
        // saved recordings arrive as RecordEvents (doEventMessage); BaseActivity unregisters
        EventBus.getDefault().register(this);
    }

    /**
     * Kotlin one-argument function wrapper: super(1) gives the arity, and invoke forwards to
     * onLoaded and returns Unit.
     */
    final class RecordingsLoaded extends Lambda<Unit> implements Function1<ArrayList<AudioItem>, Unit> {
        RecordingsLoaded() {
            super(1);
        }

        public final void onLoaded(ArrayList<AudioItem> arrayList) {
            AudioTPActivity.this.recording = true;
            // setNewInstance replaces the whole list, including any rows added by earlier
            // RecordEvents.
            AudioTPActivity.this.listAdapter.setNewInstance(arrayList);
        }

        @Override
        public Unit invoke(ArrayList<AudioItem> arrayList) {
            onLoaded(arrayList);
            return Unit.INSTANCE;
        }
    }

    final class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public final void onClick(View view) {
            AudioTPActivity.this.finish();
        }
    }

    public final class GrantClickListener implements View.OnClickListener {

        private final class StoragePermissionListener implements PermissionUtils.PermissionResultListener {
            StoragePermissionListener() {
            }

            @Override
            public void onGranted() {
                // Tells other subscribers that storage access was granted, then loads the list and
                // hides the empty view.
                EventBus.getDefault().post(new StorageGrantedEvent());
                AudioTPActivity.this.loadRecordings();
                ((QMUIEmptyView) getViewCached(ResourceIds.empty_view)).hide();
            }

            @Override
            public void onDenied() {
            }
        }

        GrantClickListener() {
        }

        @Override
        public final void onClick(View view) {
            BaseActivity activity = AudioTPActivity.this.dialogContext;
            // Asks only for WRITE_EXTERNAL_STORAGE, with a rationale string shown to the user.
            PermissionUtils.request(activity, "获取本地音频", new StoragePermissionListener(), "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    public final class RecordClickListener implements View.OnClickListener {

        private final class RecordPermissionListener implements PermissionUtils.PermissionResultListener {
            RecordPermissionListener() {
            }

            @Override
            public void onGranted() {
                // Covers the case where storage permission was missing at init, so the list is
                // loaded before the first recording is made.
                if (!AudioTPActivity.this.recording) {
                    AudioTPActivity.this.loadRecordings();
                }
                XPopup.Builder builder = new XPopup.Builder(AudioTPActivity.this.context);
                // The dialog is destroyed when it is dismissed and cannot be closed by touching
                // outside it.
                builder.isDestroyOnDismiss(true);
                builder.dismissOnTouchOutside(false);
                Context context = AudioTPActivity.this.context;
                RecordDialog recordDialog = new RecordDialog(context);
                builder.asCustom(recordDialog);
                recordDialog.show();
            }

            @Override
            public void onDenied() {
                // Uses the listener interface's default denial handling.
                PermissionUtils.PermissionResultListener.DefaultImpls.onDenied(this);
            }
        }

        RecordClickListener() {
        }

        @Override
        public final void onClick(View view) {
            BaseActivity activity = AudioTPActivity.this.dialogContext;
            // Asks for audio recording and file management together; onGranted runs only when the
            // request succeeds.
            PermissionUtils.request(activity, "录音并保存", new RecordPermissionListener(), "android.permission.RECORD_AUDIO", "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }
}
