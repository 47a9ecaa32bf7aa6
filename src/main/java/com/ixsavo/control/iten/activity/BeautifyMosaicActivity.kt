/*
 * Lets the user drag a rectangle over a playing video, then exports a copy with that rectangle
 * masked by ffmpeg's delogo filter. init reads the path extra and sets up the top bar, player,
 * hint dialog and banners. The player controller resizes crop_view to the video's aspect ratio
 * when state 8 arrives. The export button asks for permission and then calls requestUnlock.
 * onContentReady posts exportVideo, which maps the crop edges to video pixels, runs the ffmpeg
 * command and keeps its subscriber so onDestroy can dispose it.
 */
package com.ixsavo.control.iten.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import com.ajjuo.ieuuz.tti.R
import com.edmodo.cropper.cropwindow.edge.Edge
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.ixsavo.control.iten.App
import com.ixsavo.control.iten.ad.AdActivity
import com.ixsavo.control.iten.util.TimeUtils
import com.xiao.nicevideoplayer.NoneVideoPlayerController
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import kotlinx.android.synthetic.main.activity_beautify_mosaic.*
import lib.media.picker.util.FileUtils
import lib.media.picker.util.permission.PermissionUtils
import org.jetbrains.anko.startActivity

class BeautifyMosaicActivity : AdActivity() {

    /**
     * Source video path from the "PATH" extra, set in init before anything else reads it.
     */
    private lateinit var mPath: String

    private fun exportVideo() {
        // Playback is paused before the long ffmpeg run.
        if (video_player.isPlaying()) {
            video_player.pause()
        } else if (video_player.isBufferingPlaying()) {
            video_player.pause()
        }
        showTip("文件过大，请耐心等候")
        // Map the crop window from view coordinates to video pixels
        val left = (video_player.videoWidth * Edge.LEFT.getCoordinate() / crop_view.width).toInt()
        val top = (video_player.videoHeight * Edge.TOP.getCoordinate() / crop_view.height).toInt()
        // Width is derived from the scaled right edge minus left and one more pixel. With the
        // right edge at 720 in the example above, width = 1440 - 480 - 1 = 959.
        val width = (video_player.videoWidth * Edge.RIGHT.getCoordinate() / crop_view.width).toInt() - left - 1
        val height = (video_player.videoHeight * Edge.BOTTOM.getCoordinate() / crop_view.height).toInt() - top - 1

        // The new file goes in the app's movies directory, named by timestamp and keeping the
        // input's extension, so "clip.mp4" yields ".mp4".
        val output = "${App.getInstance().moviesDir}/${TimeUtils.getTimestamp()}${mPath.substring(mPath.lastIndexOf("."))}"
        val commandList = RxFFmpegCommandList()
        commandList.append("-i")
        commandList.append(mPath)
        commandList.append("-filter_complex")
        // show=0 keeps delogo from drawing a border around the masked area.
        commandList.append("delogo=x=$left:y=$top:w=$width:h=$height:show=0");
        commandList.append(output)
        // Stored in the field so onDestroy can dispose a run that is still in progress.
        subscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                println("mosaic-onFinish")
                dismissTip()
                FileUtils.scanFile(context, output)
                video_player.releasePlayer()
                showToast("保存成功")
                // The player is released and the screen closes only after the file has been
                // scanned.
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("mosaic-onProgress: $progress")
            }

            override fun onCancel() {
                println("mosaic-onCancel")
            }

            override fun onError(message: String?) {
                println("mosaic-onError")
                dismissTip()
                // On failure the screen stays open, so the user can try again.
                showTimedTip(topbar,"导出失败，可能视频被处理过或格式支持")
            }
        }
        // The command starts as soon as the subscriber is attached.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(subscriber)
    }

    override fun init() {
        // A missing or empty path closes the screen before any view setup.
        mPath = intent.getStringExtra("PATH") ?: ""
        if (mPath.isEmpty()) {
            finish()
            return
        }

        topbar.setTitle("视频马赛克")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        // Export does not start here. Once permission is granted, only requestUnlock is called.
        topbar.addRightImageButton(R.mipmap.ic_export, R.id.top_bar_right_image).setOnClickListener {
            PermissionUtils.request(
                dialogContext,
                "需要存储权限，用于图片，文件的获取和保存，实现功能",
                object : PermissionUtils.PermissionResultListener {
                    override fun onGranted() {
                        requestUnlock()
                    }
                },
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        }

        video_player.setController(createPlayerController())
        video_player.setUpStart(mPath)
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("拖动框到需要加马赛克的区域，确定即可！")
        builder.addAction("确定") { dialog, _ -> dialog.dismiss() }
        builder.show()
        loadBanner(first_container, second_container)
    }

    private fun createPlayerController() = object : NoneVideoPlayerController(this) {
        override fun onPlayStateChanged(playerState: Int) {
            when (playerState) {
                // On player state 7 the video restarts.
                7 -> {
                    video_player.restart()
                }
                8 -> {
                    // Fit the crop view to the video's aspect ratio
                    crop_view.run {
                        val layoutParams = this.layoutParams
                        val w = video_player.videoWidth.toFloat()
                        val h = video_player.videoHeight.toFloat()
                        // If the video is relatively wider than the view, the view keeps its width
                        // and shrinks its height. For example, a 1920x1080 video in a 1000x1000
                        // view gives 1000x562.
                        if (w / h > this.width.toFloat() / this.height.toFloat()) {
                            layoutParams.width = this.width
                            layoutParams.height = (this.width / (w / h)).toInt()
                        } else {
                            layoutParams.width = ((w / h) * this.height).toInt()
                            layoutParams.height = this.height
                        }
                        this.layoutParams = layoutParams
                        // The crop view gets a blank bitmap of the new size to draw its window
                        // over.
                        this.setImageBitmap(Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        video_player.release()
        // Null-safe, because no export may have started.
        subscriber?.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        video_player.pause()
    }

    companion object Launcher {

        fun start(context: Context?, path: String) {
            context?.startActivity<BeautifyMosaicActivity>("PATH" to path)
        }
    }

    /**
     * Stays null until exportVideo runs.
     */
    private var subscriber: RxFFmpegSubscriber? = null

    override fun getLayoutId(): Int = R.layout.activity_beautify_mosaic

    override fun onContentReady() {
        // Posting defers exportVideo to a later turn of the UI thread's queue.
        topbar.post(object : Runnable {
            override fun run() {
                exportVideo()
            }
        })
    }

}
