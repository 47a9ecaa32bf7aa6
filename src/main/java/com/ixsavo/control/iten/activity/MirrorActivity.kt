/*
 * Tool screen that exports a left-right mirrored copy of a video. start hands the path over as the
 * "Video" extra, and init titles the top bar and loads the two banners. onPlayRequested shows a
 * progress dialog, builds an FFmpeg command that writes into the app's movies folder, and runs it
 * through RxFFmpeg. The error and finished callbacks then report the outcome.
 */
package com.ixsavo.control.iten.activity

import android.content.Context
import android.widget.FrameLayout
import android.widget.Toast
import com.ajjuo.ieuuz.tti.R
import com.ixsavo.control.iten.App
import com.ixsavo.control.iten.util.TimeUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import lib.media.picker.util.FileUtils
import org.jetbrains.anko.startActivity

/**
 * 视频镜像：导出左右翻转的视频
 */
class MirrorActivity : BaseFunctionActivity() {

    companion object {
        /**
         * With a null context nothing starts.
         */
        fun start(context: Context?, media: String) {
            context?.startActivity<MirrorActivity>("Video" to media)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fun_mirror

    override fun init() {
        super.init()
        findViewById<QMUITopBarLayout>(R.id.topBar)?.setTitle("视频镜像")
        loadBanner(findViewById<FrameLayout>(R.id.bannerTop), findViewById(R.id.bannerBottom))
    }

    override fun onPlayRequested() {
        showProgressDialog("正在导出", 0)
        // The output keeps the source's extension.
        val savePath = App.getInstance().moviesDir + "/VID_" + TimeUtils.getTimestamp() +
                videoPath.substring(videoPath.lastIndexOf("."))
        // hflip mirrors each frame left to right; the audio is copied as it is.
        val cmd = RxFFmpegCommandList()
            .append("-i")
            .append(videoPath)
            .append("-vf")
            .append("hflip")
            .append("-c:a")
            .append("copy")
            .append(savePath)
            .build()
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(cmd)
            .subscribe(createSubscriber(savePath))
    }

    /**
     * A null or empty message from the failed run is replaced by the fixed notice.
     */
    override fun onProcessError(message: String?) {
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage(if (message.isNullOrEmpty()) "镜像失败，视频有误或格式不支持！" else message)
            .addAction("确定") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * The new file goes to FileUtils.scanFile before the toast, and finish then closes this
     * screen.
     */
    override fun onProcessFinished(savePath: String) {
        FileUtils.scanFile(this, savePath)
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        finish()
    }
}
