/*
 * Lets the user pick a time range and a rectangular region of a video, then exports that clipped
 * and cropped region as a new file through EpEditor. The first time the player prepares, it
 * resizes the crop view to the video's aspect ratio and wires the slice seek bar to startTime and
 * endTime in whole seconds. The horizontal ratio list decides whether the crop window keeps a
 * fixed aspect. Export runs in onStoragePermissionGranted, which converts the crop window's edges
 * from view pixels to video pixels. savedPosition carries the playback position across pause,
 * resume and re-preparation.
 */
package com.ixsavo.control.iten.activity

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import com.ajjuo.ieuuz.tti.R
import com.edmodo.cropper.ratio.AspectRatioAdapter
import com.edmodo.cropper.cropwindow.edge.Edge
import com.ixsavo.control.iten.App
import com.ixsavo.control.iten.util.TimeUtils
import com.ixsavo.control.iten.view.VideoSliceSeekBar
import lib.media.picker.util.FileUtils
import kotlinx.android.synthetic.main.activity_fun_cc.*
import org.jetbrains.anko.startActivity

class CcActivity : BaseFunActivity() {

    /**
     * The prepared listener can fire more than once, so playback restarts every time but the
     * layout and seek bar setup run only on the first call.
     */
    private var prepared = false

    private var startTime = 0
    private var endTime = 0

    private var savedPosition = 0

    private var videoWidth = 0
    private var videoHeight = 0

    // Crop rectangle in video pixels
    private var cropLeft = 0f
    private var cropTop = 0f
    private var cropWidth = 0f
    private var cropHeight = 0f

    companion object {
        fun start(context: Context, path: String) {
            context.startActivity<CcActivity>("videoPath" to path)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_cc
    }

    override fun init() {
        initTopBar(topbar, "\u5c3a\u5bf8\u88c1\u526a")

        if (checkVideoPath()) {
            setupVideoPlayer()
        }

        loadBanner(bannerView, bannerView2)
    }

    private fun setupVideoPlayer() {
        this.video_view.setOnPreparedListener {
            if (!this.video_view.isPlaying) {
                this.video_view.seekTo(savedPosition)
                this.video_view.start()
            }
            if (prepared) {
                return@setOnPreparedListener
            }
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight
            // Fit the crop view to the video's aspect ratio
            var lyParams = crop_view.layoutParams
            // The crop view fills the limiting side and scales the other. For example, a 1920x1080
            // video (ratio 1.78) in a 1000x1000 view gives 1000x562, and a 1080x1920 video
            // (0.5625) gives 562x1000.
            val whRatio = videoWidth.toFloat() / videoHeight
            lyParams.width =
                if (whRatio > crop_view.width.toFloat() / crop_view.height)
                    crop_view.width
                else
                    (whRatio * crop_view.height).toInt()
            lyParams.height =
                if (whRatio > crop_view.width.toFloat() / crop_view.height)
                    (crop_view.width / whRatio).toInt()
                else crop_view.height
            crop_view.layoutParams = lyParams
            // Gives the crop view an empty image of exactly the fitted size.
            crop_view.setImageBitmap(Bitmap.createBitmap(lyParams.width, lyParams.height, Bitmap.Config.ARGB_8888))
            video_seek_bar
                .setSeekBarChangeListener(object : VideoSliceSeekBar.SeekBarChangeListener {
                    override fun SeekBarValueChanged(leftThumb: Int, rightThumb: Int) {
                        tv_time1.text = FileUtils.formatTime(leftThumb)
                        tv_time2.text = FileUtils.formatTime(rightThumb)
                        // Thumb values are milliseconds, since the maximum is the player's
                        // duration. Integer division truncates them to whole seconds, so 12750
                        // becomes 12.
                        startTime = leftThumb / 1000
                        endTime = rightThumb / 1000
                        tv_video_cutter_time.text =
                            FileUtils.formatDuration("\u88c1\u526a\u65f6\u957f\uff1a", endTime, startTime)
                    }
                })
            video_seek_bar.setMaxValue(it.duration)
            video_seek_bar.leftProgress = 0
            video_seek_bar.rightProgress = it.duration
            // A minimum gap of zero lets both thumbs meet, so a zero-length range can be chosen.
            video_seek_bar.setProgressMinDiff(0)
            prepared = true
        }
        playVideo(this.video_view, this.videoPath)

        this.recycler_crop.layoutManager = LinearLayoutManager(
            this@CcActivity,
            LinearLayoutManager.HORIZONTAL, false
        )
        val simpleRecyclerViewAdapter = AspectRatioAdapter()
        simpleRecyclerViewAdapter.setSelectedColor(ContextCompat.getColor(this, R.color.colorPrimary))
        // A ratio that is not fixed frees the crop window. A fixed one also applies its X:Y
        // proportions.
        simpleRecyclerViewAdapter.setOnItemClickListener { model ->
            this@CcActivity.crop_view.setFixedAspectRatio(model.isFixed())
            if (model.isFixed()) {
                this@CcActivity.crop_view.setAspectRatio(model.getAspectX(), model.getAspectY())
            }
        }
        this.recycler_crop.adapter = simpleRecyclerViewAdapter
    }

    override fun onStoragePermissionGranted() {
        // Clears the previous export's region before it is recomputed from the current crop window
        // edges.
        resetCropState()
        // Edge coordinates are in crop view pixels and are scaled to video pixels. For example, a
        // left edge at 250 in a 1000-wide view of a 1920-wide video gives 480. Width and height
        // are the scaled right or bottom edge minus the scaled left or top edge.
        this.cropLeft = Edge.LEFT.getCoordinate() * videoWidth / this.crop_view.width
        this.cropTop = Edge.TOP.getCoordinate() * videoHeight / this.crop_view.height
        this.cropWidth = Edge.RIGHT.getCoordinate() * videoWidth / this.crop_view.width - this.cropLeft
        this.cropHeight = Edge.BOTTOM.getCoordinate() * videoHeight / this.crop_view.height - this.cropTop

        val app = App.getInstance()
        // The output name keeps the source file's extension, taken from its last dot.
        val outputPath = app.getMoviesDir() + "/video_" + TimeUtils.getTimestamp() +
                this.videoPath.substring(this.videoPath.lastIndexOf("."))

        val cmd = EpVideo(this.videoPath)
        // Takes the start time and the length, both in whole seconds, from the seek bar.
        cmd.clip(startTime.toFloat(), (endTime - startTime).toFloat())
        cmd.crop(
            cropWidth, cropHeight,
            cropLeft,
            cropTop
        )
        EpEditor.exec(
            cmd,
            EpEditor.OutputOption(outputPath),
            createFinishCallback(outputPath)
        )
    }

    private fun resetCropState() {
        cropLeft = 0f
        cropTop = 0f
        cropWidth = 0f
        cropHeight = 0f
    }

    override fun onPause() {
        // The position is saved only while playing, so a paused video keeps the position saved
        // earlier.
        if (this.video_view.isPlaying) {
            savedPosition = this.video_view.currentPosition
            this.video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Returns to the saved position, which the prepared listener also uses.
        if (!this.video_view.isPlaying) {
            this.video_view.seekTo(savedPosition)
            this.video_view.start()
        }
    }
}
