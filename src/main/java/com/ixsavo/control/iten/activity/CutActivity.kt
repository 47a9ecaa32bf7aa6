/*
 * Trims a video to a user-chosen time range and exports the result with FFmpeg through RxFFmpeg.
 * onPrepared reads the player's duration, sets the full range, and registers a listener on the cut
 * view that keeps startTime and endTime in milliseconds and updates the time labels.
 * onPlayRequested checks the range, builds the FFmpeg command and subscribes to its run. Results
 * arrive in onProcessFinished, which scans the file, posts an ExportEvent and closes the screen,
 * or in onProcessError, which shows a dialog.
 */
package com.ixsavo.control.iten.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.ajjuo.ieuuz.tti.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.ixsavo.control.iten.App
import com.ixsavo.control.iten.event.ExportEvent
import com.ixsavo.control.iten.util.TimeUtils
import lib.media.picker.util.FileUtils
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.android.synthetic.main.activity_fun_cut.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 视频剪切
 */
@SuppressLint("SetTextI18n")
class CutActivity : BaseFunctionActivity() {

    /**
     * All three values are in milliseconds and stay zero until onPrepared runs.
     */
    private var duration: Int = 0
    private var startTime: Int = 0
    private var endTime: Int = 0

    companion object {
        fun start(context: Context?, media: String) {
            if (null == context) {
                return
            }
            context.startActivity<CutActivity>("Video" to media)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_cut
    }

    override fun onPlayRequested() {
        // Both times still zero means the video never prepared. A range covering the whole
        // duration means there is nothing to trim.
        if (0 == startTime && 0 == endTime) {
            showTimedTip(topbar, "视频加载失败")
            return
        } else if (0 == startTime && endTime == duration) {
            showTimedTip(topbar, "未裁剪，无需导出")
            return
        }
        showProgressDialog("文件过大，请耐心等待", 0)
        // 截取的视频存放地址
        val app = App.getInstance()
        val savePath = app.getMoviesDir() + "/VID_" + TimeUtils.getTimestamp() +
                videoPath.substring(videoPath.lastIndexOf("."))
        // The times are passed as decimal seconds. For example, a start of 1500 and an end of 6000
        // give -ss 1.5 -t 4.5.
        val cmd = RxFFmpegCommandList()
            .append("-i")
            .append(videoPath)
            .append("-ss")
            .append((startTime / 1000f).toString())
            .append("-t")
            .append(((endTime - startTime) / 1000F).toString())
            .append(savePath)
            .build()
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(cmd)
            .subscribeWith(createSubscriber(savePath))
    }

    override fun init() {
        super.init()

        topbar.setTitle("视频剪辑")
        showBanner(bannerView)

        // 延迟加载
        cut_video_view.post {
            cut_video_view.refreshView(videoPath)
        }
    }

    override fun onProcessError(msg: String?) {
        val builder = QMUIDialog.MessageDialogBuilder(context).apply {
            val tips =
                if (msg.isNullOrEmpty()) {
                    "裁剪失败，视频有误或格式不支持！"
                } else {
                    msg
                }
            setMessage(tips)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            addAction("确定") { dialog, _ -> dialog.dismiss() }
        }
        builder.show()
    }

    override fun onProcessFinished(savePath: String) {
        FileUtils.scanFile(context, savePath)
        Toast.makeText(this@CutActivity, "导出成功~", Toast.LENGTH_SHORT).show()
        // Lets subscribers know that a new export exists.
        EventBus.getDefault().post(ExportEvent())
        finish()
    }

    override fun onPrepared() {
        // 视频时长
        duration = video_player.duration.toInt()
        startTime = 0
        endTime = duration
        // Starts with the full range and records every change of either thumb.
        cut_video_view.setListener(duration) { start, end ->
            if (startTime != start) {
                startTime = start
            }
            if (endTime != end) {
                endTime = end
            }
            tv_time1.text = FileUtils.formatPlayTime(start)
            tv_time2.text = FileUtils.formatPlayTime(end)
        }
    }
}
