/*
 * Holds one MediaRecorder at a time: recorder is null when idle and set while recording, and the
 * record button uses that to choose between start and save. A ticker reposts itself every second
 * to show the elapsed time until stop removes it. The file name is chosen at start; the file is
 * kept and announced only after a clean stop, and deleted otherwise.
 */
package com.ixsavo.control.iten.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.widget.TextView;
import android.widget.Toast;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.entity.RecordEvent;
import com.ixsavo.control.iten.util.TimeUtils;
import com.lxj.xpopup.core.CenterPopupView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import lib.media.picker.util.FileUtils;

/**
 * Records from the microphone into the app's music folder. The first tap starts, the second
 * saves the file, posts a RecordEvent and closes; closing while recording throws the recording
 * away.
 */
public class RecordDialog extends CenterPopupView {
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private TextView timeText;
    private TextView stateText;
    /**
     * Runs on the main thread through post and reschedules itself, so it only ends when stop
     * removes it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            timeText.setText(TimeUtils.formatDuration(System.currentTimeMillis() - startTime));
            postDelayed(this, 1000);
        }
    };

    public RecordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        timeText = findViewById(R.id.tv_record_time);
        stateText = findViewById(R.id.tv_record_state);
        findViewById(R.id.iv_record).setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                save();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    private void start() {
        // The time stamp gives each recording its own file in the music folder.
        file = new File(App.getInstance().getMusicDir(), "REC_" + TimeUtils.getTimestamp() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder must get its source, format, encoder and output file in this order before
        // prepare, or it throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // The recorder is released and set back to null, so the next tap tries start again.
            e.printStackTrace();
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "录音启动失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Taken only after start succeeds, so failed attempts never set a start time.
        startTime = System.currentTimeMillis();
        stateText.setText("录音中，点击结束");
        post(ticker);
    }

    /**
     * Stops the recorder; false when it recorded nothing usable (stopped too soon).
     */
    private boolean stop() {
        // Removing the ticker first freezes the time text.
        removeCallbacks(ticker);
        boolean ok = true;
        try {
            // MediaRecorder.stop throws when no valid data was recorded, for example when it is
            // stopped right after start.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        return ok;
    }

    private void save() {
        // Measured before stop, so the reported length runs from start to the tap.
        long duration = System.currentTimeMillis() - startTime;
        if (stop()) {
            FileUtils.scanFile(getContext(), file.getAbsolutePath());
            EventBus.getDefault().post(new RecordEvent(file.getName(), file.getAbsolutePath(), TimeUtils.formatDuration(duration)));
        } else {
            file.delete();
        }
        dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing while recording stops the recorder and deletes the partial file, so no
        // RecordEvent is posted.
        if (recorder != null) {
            stop();
            file.delete();
        }
        super.onDetachedFromWindow();
    }
}
