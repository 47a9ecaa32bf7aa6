/*
 * Lets the user lay text stickers over a video and export the result as a new video. When the
 * player first prepares, the sticker area rl_sticker is resized to the video's aspect ratio. Typed
 * text is mirrored into tv_tag, which is drawn into a bitmap and added as a draggable TouchView.
 * Dropping a sticker below the bottom limit removes it. On save, the sticker layer is captured,
 * scaled to the video's pixel size and saved as an image, then overlaid on the video by an ffmpeg
 * command run through EpEditor.
 */
package com.ixsavo.control.iten.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.ajjuo.ieuuz.tti.R
import com.marvhong.videoeffect.view.TouchView
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.ixsavo.control.iten.App
import com.ixsavo.control.iten.adapter.ColorAdapter
import com.ixsavo.control.iten.util.BitmapUtils
import com.ixsavo.control.iten.util.TimeUtils

import Jni.VideoUitls
import VideoHandle.EpEditor

import kotlinx.android.synthetic.main.activity_fun_text.*

import org.jetbrains.anko.startActivity

import kotlin.concurrent.thread

/**
 * 视频 - 添加文字
 */
class TextActivity : BaseFunActivity() {

    /**
     * Screen size, read in initListeners, bounds where stickers can be dragged.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Pixel size of the video, taken from the player on first prepare; it stays 0 if the player
     * never prepares.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Playback position saved in onPause and restored on resume or re-prepare.
     */
    private var savedPosition = 0
    /**
     * Makes sure the sticker area is resized only on the first prepare.
     */
    private var prepared = false

    companion object {
        /**
         * Does nothing when context is null; the path travels under the "videoPath" extra.
         */
        fun start(context: Context?, path: String) {
            context?.startActivity<TextActivity>("videoPath" to path)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_text
    }

    override fun init() {
        initTopBar(topBar, "文字添加")

        // The player and all listeners are set up only when checkVideoPath returns true; the
        // banner loads either way.
        if (checkVideoPath()) {
            initVideoView()
        }

        loadBanner(banner_container, banner_line)
    }

    private fun initVideoView() {
        video_view.setOnPreparedListener {
            if (!video_view.isPlaying) {
                // Restarts from savedPosition, which is 0 on the first prepare.
                video_view.seekTo(savedPosition)
                video_view.start()
            }

            // 仅在首次准备完成时按视频比例调整贴纸区域
            if (prepared) {
                return@setOnPreparedListener
            }
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight
            val lp = rl_sticker.layoutParams
            // The sticker area fits the video inside its current bounds. Example: a 1920x1080
            // video (ratio 1.78) in a 1080x1500 area (ratio 0.72) is wider, so the area becomes
            // 1080 wide and 1080 / 1.78 ≈ 607 high.
            if (videoWidth.toFloat() / videoHeight > rl_sticker.width.toFloat() / rl_sticker.height.toFloat()) {
                // 视频比贴纸区域更宽，按宽度适配
                lp.width = rl_sticker.width
                lp.height = (rl_sticker.width / (videoWidth.toFloat() / videoHeight.toFloat())).toInt()
            } else {
                lp.width = (rl_sticker.height * (videoWidth.toFloat() / videoHeight.toFloat())).toInt()
                lp.height = rl_sticker.height
            }
            // Setting layoutParams again is what applies the new size.
            rl_sticker.layoutParams = lp
            prepared = true
        }

        // The prepared listener is registered before playback starts, so the first prepare is
        // caught.
        playVideo(video_view, videoPath)
        initListeners()
    }

    private fun initListeners() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(this)
        screenHeight = QMUIDisplayHelper.getScreenHeight(this)

        // 添加文字
        btn_add_text.setOnClickListener {
            showEditPanelView(cl_edit_text)
            // The keyboard opens after a 300 ms delay.
            QMUIKeyboardHelper.showKeyboard(et_content, 300)
        }

        // 返回
        tv_back.setOnClickListener {
            hideEditPanelView(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)
        }

        // 完成
        tv_done.setOnClickListener {
            hideEditPanelView(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)

            val content = et_content.text.toString()
            // Blank or whitespace-only input closes the panel without creating a sticker.
            if (content.trim().isNotEmpty()) {
                createTextSticker()
            }
        }

        et_content.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // tv_tag is the preview whose drawing becomes the sticker image.
                tv_tag.text = et_content.text
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        et_content.typeface = Typeface.DEFAULT

        tv_tag.typeface = Typeface.DEFAULT

        val colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.selectPosition(position)) {
                tv_tag.setTextColor(colorAdapter.getItem(position))
                et_content.setTextColor(colorAdapter.getItem(position))
            }
        }
        // Eight colors per row. This matches the position check in the decoration below.
        recycler_text_color.layoutManager = GridLayoutManager(this, 8)
        recycler_text_color.adapter = colorAdapter

        recycler_text_color.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // 第一行之后的颜色项加上间距
                if (parent.getChildLayoutPosition(view) > 7) {
                    outRect.top = resources.getDimensionPixelSize(R.dimen.dp_10)
                }
            }

        })

        (recycler_text_color.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
    }

    private fun createTextSticker() {
        val touchView = TouchView(this)
        // The sticker takes tv_tag's current size and starts centred in rl_sticker.
        val lp = RelativeLayout.LayoutParams(tv_tag.width, tv_tag.height)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        touchView.layoutParams = lp
        // Draws a snapshot of the preview text, so later edits to tv_tag do not change this
        // sticker.
        val bitmap = Bitmap.createBitmap(tv_tag.width, tv_tag.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        tv_tag.draw(canvas)
        touchView.background = BitmapDrawable(resources, bitmap)
        touchView.setLimitsX(0, screenWidth)
        // The bottom 82 dp of the screen lies outside the Y limit. Dragging there puts the sticker
        // out of limits.
        touchView.setLimitsY(0, screenHeight - QMUIDisplayHelper.dp2px(this, 82))
        touchView.setOnLimitsListener(object : TouchView.OnLimitsListener {

            // White hint while inside the limits, red once the drag reaches the delete zone.
            override fun onInnerLimits(nowX: Float, nowY: Float) {
                tv_hint_delete.setTextColor(Color.WHITE)
            }

            override fun onOutLimits(nowX: Float, nowY: Float) {
                tv_hint_delete.setTextColor(Color.RED)
            }

        })
        touchView.setOnTouchListener(object : TouchView.OnTouchListener {

            override fun onDown(touchView: TouchView, event: MotionEvent) {

            }

            override fun onUp(touchView: TouchView, event: MotionEvent) {
                tv_hint_delete.visibility = View.GONE
                // On release, a sticker that is out of limits is removed from the layer.
                if (touchView.isOutLimits()) { // 在底部工具栏删除图片
                    rl_sticker.removeView(touchView)
                }
            }

            override fun onMove(touchView: TouchView, event: MotionEvent) {
                tv_hint_delete.visibility = View.VISIBLE
            }

        })
        rl_sticker.addView(touchView)
        // Clears the editor and the preview, ready for the next sticker.
        et_content.setText("")
        tv_tag.text = ""
    }

    /**
     * Both panel animations last 200 ms.
     */
    private fun showEditPanelView(View: View) {
        QMUIViewHelper.slideIn(View, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun hideEditPanelView(View: View) {
        QMUIViewHelper.slideOut(View, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    override fun onStoragePermissionGranted() {
        // With no sticker in the layer there is nothing to overlay, so a tip is shown and the save
        // stops.
        if (rl_sticker.childCount == 0) {
            showTimedTip(topBar, "未添加文字，无需保存")
            return
        }

        if (video_view.isPlaying) {
            video_view.pause()
        }

        showProgress("正在保存...")

        // Capturing, scaling and writing the image run off the UI thread. Only the ffmpeg call is
        // posted back to the UI thread.
        thread {
            val bitmap = BitmapUtils.viewToBitmap(rl_sticker)
            // A video the player could not open has no size: the layer goes as drawn, and ffmpeg
            // then reports the broken input.
            if (videoWidth == 0) {
                videoWidth = bitmap.width
                videoHeight = bitmap.height
            }
            val m = Matrix()
            // Scales the captured layer to the video's pixel size so the overlay at 0,0 covers the
            // frame. Example: a 1080x607 layer on a 1920x1080 video scales by about 1.78 on each
            // axis.
            m.postScale(videoWidth * 1f / bitmap.width, videoHeight * 1f / bitmap.height)
            val bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
            val watermarkPath = BitmapUtils.saveBitmap(this@TextActivity, bmp, App.getInstance().getTempDir())
            // A timestamp in the file name keeps each export separate.
            val targetPath = App.getInstance().getMoviesDir() + "/video_" + TimeUtils.getTimestamp() + ".mp4"
            // One argument each, so a path with a space stays one argument.
            val cmd = arrayOf("-i", videoPath, "-i", watermarkPath, "-filter_complex", "overlay", targetPath)

            runOnUiThread {
                // The video duration is passed along with the command, and the callback is built
                // for targetPath.
                EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath), createProcessCallback(targetPath))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (video_view.isPlaying) {
            // The position is recorded only while playing, so pausing an already paused video
            // keeps the earlier value.
            savedPosition = video_view.currentPosition
            video_view.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(savedPosition)
            video_view.start()
        }
    }

    override fun doOnBackPressed() {
        // Back first closes an open edit panel and its keyboard, and only leaves the screen when
        // the panel is hidden.
        if (cl_edit_text.visibility == View.VISIBLE) {
            hideEditPanelView(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)
        } else {
            super.doOnBackPressed()
        }
    }

}
