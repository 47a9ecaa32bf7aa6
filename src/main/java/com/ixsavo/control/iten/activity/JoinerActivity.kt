/*
 * Trims two chosen videos and joins the trimmed parts into one file. Each video previews in its
 * own video view with a range seek bar, and the chosen ranges are kept in fields as whole seconds.
 * When storage permission is granted, a background thread reads both frame sizes and then starts a
 * chain of editor calls. Each call starts the next from its success callback: trim the first
 * video, then trim the second, then merge both pieces at the taller video's size. The two trimmed
 * files are deleted after the merge or after a failure at any later step, and the merged file is
 * scanned, played and saved as a ZpModel record.
 */
package com.ixsavo.control.iten.activity

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.MotionEvent
import android.view.View
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import com.ajjuo.ieuuz.tti.R
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.ixsavo.control.iten.App
import com.ixsavo.control.iten.entity.ZpModel
import com.ixsavo.control.iten.util.TimeUtils
import kotlinx.android.synthetic.main.activity_fun_joiner.*
import lib.media.picker.util.FileUtils
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class JoinerActivity : BaseFunActivity() {

    companion object {
        @JvmStatic
        fun startJoiner(context: Context?, paths: List<String>) {
            // The paths travel under the "videoPaths" extra; a null context starts nothing.
            context?.startActivity<JoinerActivity>("videoPaths" to paths)
        }
    }

    /**
     * Trim bounds in whole seconds, written only by the range bar listeners and read when the
     * trims are built.
     */
    private var startTime1 = 0
    private var endTime1 = 0
    private var startTime2 = 0
    private var endTime2 = 0

    /**
     * Merge output size, set by readVideoSizes; if reading fails these keep their earlier values,
     * 0 on a first run.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_joiner
    }

    override fun init() {
        initTopBar(topBar, "视频拼接")
        // The previews and banners are set up only when checkVideoPaths returns true.
        if (checkVideoPaths()) {
            setupVideos()
            loadBanner(bannerView, bannerView2)
        }
    }

    /**
     * The progress dialog stays up through all three editor steps and is dismissed only by a final
     * success or by a failure.
     */
    override fun onStoragePermissionGranted() {
        showProgress("")

        thread {
            // A file the device cannot read has no sizes; its trim below then fails as a broken input.
            try {
            readVideoSizes()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }

            // clip takes a start and a length, so the length is end minus start; a 3 to 10 second
            // range gives clip(3, 7).
            val output1 = App.getInstance().moviesDir + "/vid_" + TimeUtils.getTimestamp() + ".mp4"
            val videoClip1 = EpVideo(videoPaths[0])
            videoClip1.clip(startTime1.toFloat(), (endTime1 - startTime1).toFloat())

            // The editor call is started on the UI thread, and its success hops back there to
            // start the second trim.
            runOnUiThread {
                EpEditor.exec(videoClip1, EpEditor
                    .OutputOption(output1), object : OnEditorListener {
                    override fun onSuccess() {
                        runOnUiThread { cutVideo2(output1) }
                    }

                    // When the first trim fails only its output can exist, so only that file is
                    // deleted.
                    override fun onFailure() {
                        runOnUiThread {
                            dismissProgress()
                            FileUtils.deleteFile(
                                this@JoinerActivity,
                                output1
                            )
                            showToast("处理失败，可能格式不支持或已处理过！")
                        }
                    }

                    override fun onProgress(v: Float) {
                        println("progress: $v")
                    }
                })
            }
        }
    }

    /**
     * Runs only after the first trim succeeded. It carries output1 so that both trimmed files can
     * be handled on the merge or on this step's failure.
     */
    private fun cutVideo2(output1: String) {
        val output2 = App.getInstance().moviesDir + "/vid_" + TimeUtils.getTimestamp() + ".mp4"
        val videoClip2 = EpVideo(videoPaths[1])
        videoClip2.clip(startTime2.toFloat(), (endTime2 - startTime2).toFloat())
        EpEditor.exec(videoClip2, EpEditor
            .OutputOption(output2), object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread { mergeVideos(output1, output2) }
            }

            override fun onFailure() {
                runOnUiThread {
                    dismissProgress()
                    logFailure(
                        output1,
                        output2
                    )
                    showToast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(v: Float) {
                println("progress: $v")
            }
        })
    }

    /**
     * Joins the first trimmed file, then the second, into a new timestamped file sized by
     * readVideoSizes.
     */
    private fun mergeVideos(output1: String, output2: String) {
        val output = App.getInstance().moviesDir + "/vid_" + TimeUtils.getTimestamp() + ".mp4"

        val videos = ArrayList<EpVideo>()
        videos.add(EpVideo(output1))
        videos.add(EpVideo(output2))

        val config = EpEditor.OutputOption(output)
        config.setWidth(videoWidth)
        config.setHeight(videoHeight)

        EpEditor.merge(videos, config, object : OnEditorListener {

            override fun onSuccess() {
                runOnUiThread {
                    dismissProgress()
                    // The trimmed pieces are no longer needed once merged; logFailure only deletes
                    // both files, whatever the outcome.
                    logFailure(
                        output1,
                        output2
                    )
                    FileUtils.scanFile(
                        this@JoinerActivity,
                        output
                    )
                    // The player title is the text after the last slash, so ".../vid_123.mp4"
                    // gives "vid_123.mp4".
                    val name = output.substring(
                        output.lastIndexOf("/") + 1
                    )
                    SimplePlayer.start(this@JoinerActivity, name, output)
                    // The record save and toast run 500 ms later through ib_play2's handler, while
                    // finish() below is called at once.
                    ib_play2.postDelayed({
                        ZpModel().apply {
                            path = output
                            save()
                        }
                        showToast("保存成功~")
                    }, 500)
                    finish()
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    dismissProgress()
                    logFailure(
                        output1,
                        output2
                    )
                    showToast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(v: Float) {
                println("progress: $v")
            }
        })
    }

    /**
     * Deletes both trimmed files; called when the second trim fails and after the merge either
     * way.
     */
    private fun logFailure(output1: String, output2: String) {
        FileUtils.deleteFile(context, output1)
        FileUtils.deleteFile(context, output2)
    }

    /**
     * One retriever reads both videos by being pointed at the second path after the first. A
     * missing value makes !! throw, and a non-numeric one makes parseInt throw. Both are
     * RuntimeExceptions, which the caller catches.
     */
    private fun readVideoSizes() {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPaths[0])
        val w1 = Integer.parseInt(
            retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
            )!!
        )
        val h1 = Integer.parseInt(
            retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            )!!
        )

        retriever.setDataSource(videoPaths[1])
        val w2 = Integer.parseInt(
            retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
            )!!
        )
        val h2 = Integer.parseInt(
            retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            )!!
        )
        retriever.release()
        println("w1=$w1, h1=$h1")
        println("w2=$w2, h2=$h2")

        // The merged output takes the size of the taller video
        if (h1 > h2) {
            videoWidth = w1
            videoHeight = h1
        } else {
            videoWidth = w2
            videoHeight = h2
        }
    }

    /**
     * Set on the first prepare of each view, so the range bars are wired and reset only once.
     */
    private var rangeSet1 = false
    private var rangeSet2 = false

    private fun setupVideos() {
        setupVideo1()
        setupVideo2()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupVideo1() {
        // The listener is attached before playVideo loads the file, so the first prepare is
        // caught.
        video_view1.setOnPreparedListener {
            // The view prepares again when the screen comes back; the chosen trim then stays.
            if (rangeSet1) return@setOnPreparedListener
            rangeSet1 = true
            sb_range_time1.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                    sb_range_time1.getLeftSeekBar().setIndicatorText(
                        FileUtils.formatTime(leftValue.toLong())
                    )
                    sb_range_time1.getRightSeekBar().setIndicatorText(
                        FileUtils.formatTime(rightValue.toLong())
                    )
                    // Bar values are milliseconds. Dividing and truncating turns 4999 ms into 4 s,
                    // so the trim can start or end up to a second earlier than shown.
                    startTime1 = (leftValue / 1000f).toInt()
                    endTime1 = (rightValue / 1000f).toInt()

                    tv_video_cutter_time1.text = FileUtils.formatDuration("裁剪时长：", rightValue.toLong(),
                            leftValue.toLong())
                }

                override fun onStartTrackingTouch(view: RangeSeekBar, isFromUser: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar, isFromUser: Boolean) {
                }

            })

            // The bar spans the whole duration in milliseconds, keeps its thumbs at least 1000 ms
            // apart, and starts with the full video selected.
            sb_range_time1.setRange(0f, it.duration.toFloat(), 1000f)
            sb_range_time1.setProgress(0f, it.duration.toFloat())
        }

        playVideo(video_view1, videoPaths[0])

        // Returning false lets the view handle the touch as well. Lifting a finger on a playing
        // view pauses it and shows its play button.
        video_view1.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (video_view1.isPlaying) {
                    video_view1.pause()

                    ib_play1.visibility = View.VISIBLE
                }
            }
            false
        }

        // Only one preview plays at a time: starting this one pauses the other and shows that
        // one's play button again.
        ib_play1.setOnClickListener {
            if (video_view2.isPlaying) {
                video_view2.pause()

                ib_play2.visibility = View.VISIBLE
            }
            ib_play1.visibility = View.GONE
            video_view1.start()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupVideo2() {
        // The second view is loaded straight from its path rather than through playVideo.
        video_view2.setVideoPath(videoPaths[1])
        video_view2.setOnPreparedListener {
            // The view prepares again when the screen comes back; the chosen trim then stays.
            if (rangeSet2) return@setOnPreparedListener
            rangeSet2 = true
            sb_range_time2.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                    sb_range_time2.getLeftSeekBar().setIndicatorText(
                        FileUtils.formatTime(leftValue.toLong())
                    )
                    sb_range_time2.getRightSeekBar().setIndicatorText(
                        FileUtils.formatTime(rightValue.toLong())
                    )
                    startTime2 = (leftValue / 1000f).toInt()
                    endTime2 = (rightValue / 1000f).toInt()

                    tv_video_cutter_time2.text = FileUtils.formatDuration("裁剪时长：", rightValue.toLong(),
                            leftValue.toLong())
                }

                override fun onStartTrackingTouch(view: RangeSeekBar, isFromUser: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar, isFromUser: Boolean) {
                }

            })

            sb_range_time2.setRange(0f, it.duration.toFloat(), 1000f)
            sb_range_time2.setProgress(0f, it.duration.toFloat())
        }

        // The second preview loops from the start when it ends; the first view has no completion
        // listener here.
        video_view2.setOnCompletionListener {
            video_view2.seekTo(0)
            video_view2.start()
        }

        video_view2.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (video_view2.isPlaying) {
                    video_view2.pause()

                    ib_play2.visibility = View.VISIBLE
                }
            }
            false
        }

        ib_play2.setOnClickListener {
            if (video_view1.isPlaying) {
                video_view1.pause()

                ib_play1.visibility = View.VISIBLE
            }
            video_view2.start()
            ib_play2.visibility = View.GONE
        }
    }

    /**
     * Resume positions in milliseconds, used by onResume; they start at 100.
     */
    private var playPosition1 = 100
    private var playPosition2 = 100

    /**
     * A position is saved only for a view that is playing at pause. A view that was already paused
     * keeps its older saved position, or the initial 100.
     */
    override fun onPause() {
        if (video_view1.isPlaying) {
            playPosition1 = video_view1.currentPosition
            video_view1.pause()

            ib_play1.visibility = View.VISIBLE
        }
        if (video_view2.isPlaying) {
            playPosition2 = video_view2.currentPosition
            video_view2.pause()

            ib_play2.visibility = View.VISIBLE
        }
        super.onPause()
    }

    /**
     * Both views seek back on resume. When they prepare again, the rangeSet guards keep the chosen
     * trims.
     */
    override fun onResume() {
        super.onResume()
        video_view1.seekTo(playPosition1)
        video_view2.seekTo(playPosition2)
    }
}
