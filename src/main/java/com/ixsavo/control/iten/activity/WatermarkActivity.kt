/*
 * Lets the user lay text and image stickers over a video and then burns them into a new video file
 * with FFmpeg. One seek bar and two horizontal pickers, for opacity, color and typeface, style
 * text stickers. They set the style of each new text sticker, applyStickerStyle uses them to
 * restyle the selected one, and selecting a text sticker copies its style back into them. Image
 * stickers come from a picked gallery image or from a snapshot of a tapped preset tile.
 * onCompleted fits the sticker layer to the video's aspect ratio, and onPlayRequested renders that
 * layer, scales it to the video's pixel size and overlays it with FFmpeg.
 */
package com.ixsavo.control.iten.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.ajjuo.ieuuz.tti.R
import com.marvhong.videoeffect.stickers.StickerUtils
import com.marvhong.videoeffect.stickers.TextInputDialog
import com.marvhong.videoeffect.stickers.TextSticker
import com.marvhong.videoeffect.stickers.TypefaceItem
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.ixsavo.control.iten.App
import com.ixsavo.control.iten.adapter.ColorFilterAdapter
import com.ixsavo.control.iten.adapter.TypefaceAdapter
import com.ixsavo.control.iten.adapter.WatermarkAdapter
import com.ixsavo.control.iten.util.BitmapUtils
import com.ixsavo.control.iten.util.TimeUtils

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import kotlinx.android.synthetic.main.activity_fun_watermark.*

import lib.media.picker.model.LaunchRequest
import lib.media.picker.result.contract.PickContract
import lib.media.picker.util.FileUtils

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import kotlin.concurrent.thread

class WatermarkActivity : BaseFunctionActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_watermark
    }

    companion object {

        /**
         * Starts this screen with the media path under the "Video" extra; a null context is
         * ignored.
         */
        fun launch(context: Context?, media: String) {
            context?.apply {
                startActivity<WatermarkActivity>("Video" to media)
            }
        }
    }

    private lateinit var typefaceAdapter: TypefaceAdapter
    private lateinit var colorAdapter: ColorFilterAdapter
    private lateinit var watermarkAdapter: WatermarkAdapter

    /**
     * initListeners only registers callbacks, so it can run before the adapters they read are
     * created below; any of those callbacks firing before the three init calls finish would hit an
     * uninitialized lateinit property.
     */
    override fun init() {
        super.init()
        topbar.setTitle("文字添加").setTextColor(Color.WHITE)
        loadBanner(fl_top, fl_bottom)

        initListeners()
        initTypefaceList()
        initColorList()
        initWatermarkList()
    }

    private fun initListeners() {
        // Copying the selected sticker's style into the pickers means a later restyle starts from
        // that sticker's own values, not from whatever was picked last.
        sticker_view.setOnCheckStickerListener {
            if (it is TextSticker) {
                typefaceAdapter.selectPosition(typefaceAdapter.getItemPosition(it.getTypefaceItem()))
                colorAdapter.selectPosition(colorAdapter.getItemPosition(it.getTextColor()))
                // the opacity bar is offset by 55 from the sticker's value
                sb_opacity.progress = it.getAlpha() - 55
            }
        }
        // Each branch clears the panel background and shows exactly one of the text-style panel
        // and the image grid.
        rg_watermark.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_watermark_text -> {
                    ll_watermark.setBackgroundColor(Color.TRANSPARENT)
                    cl_watermark_text.visibility = View.VISIBLE
                    recycler_watermark.visibility = View.GONE
                }
                R.id.rb_watermark_icon -> {
                    ll_watermark.setBackgroundColor(Color.TRANSPARENT)
                    cl_watermark_text.visibility = View.GONE
                    recycler_watermark.visibility = View.VISIBLE
                }
            }
        }
        sb_opacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Restyling runs once when the drag ends, not on every progress step, so the text is
            // resized once per gesture.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                applyStickerStyle()
            }
        })
        ib_add_text.setOnClickListener { _ ->
            val inputDialog = TextInputDialog(context)
            inputDialog.setOnConfirmListener(object : TextInputDialog.OnConfirmListener() {
                override fun onConfirm(dialog: TextInputDialog) {
                    val text = dialog.getText()
                    // super.onConfirm is reached only for non-empty text. The new sticker takes
                    // the current typeface and color picks and alpha progress + 55, so a progress
                    // of 100 gives 155.
                    if (text.isEmpty()) {
                        toast("请输入文字！")
                    } else {
                        super.onConfirm(dialog)
                        StickerUtils.addTextSticker(sticker_view, text, colorAdapter.getSelectedItem(),
                                typefaceAdapter.getSelectedItem(), sb_opacity.progress + 55)
                    }
                }
            })
            inputDialog.show()
        }
    }

    private fun initTypefaceList() {
        typefaceAdapter = TypefaceAdapter()
        typefaceAdapter.setOnItemClickListener { _, _, position ->
            if (typefaceAdapter.selectPosition(position)) {
                applyStickerStyle()
            }
        }
        recycler_typeface.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false)
        (recycler_typeface.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_typeface.adapter = typefaceAdapter
        // Fonts arrive asynchronously, so this list stays empty until loadTypefaces hands it over
        // on the UI thread.
        loadTypefaces()
    }

    private fun initWatermarkList() {
        // AndroidX requires result launchers to be registered before the activity is started, so
        // this callback is set up during init rather than on the first tap.
        val launcher = registerForActivityResult(PickContract()) {
            if (it.isSuccess()) {
                showProgressDialog("", 0)
                // The picked file is decoded off the main thread while the progress dialog is
                // shown. Both the dismissal and the sticker insertion are posted back to the UI
                // thread, because views may only be touched there.
                thread {
                    val picasso = BitmapUtils.loadBitmap(it.getPath())
                    val background = BitmapDrawable(resources, picasso)
                    runOnUiThread {
                        dismissProgressDialog()
                        StickerUtils.addDrawableSticker(sticker_view, background)
                    }
                }
            }
        }
        watermarkAdapter = WatermarkAdapter()
        watermarkAdapter.setOnItemClickListener { _, view, position ->
            if (position == 0) {
                val options = LaunchRequest()
                options.imageOnly()
                options.themeColor(Color.parseColor("#232323"))
                launcher.launch(options)
            } else {
                val item = view.findViewById<ConstraintLayout>(R.id.cl_item)
                if (item != null) {
                    val bitmap = BitmapUtils.viewToBitmap(item)
                    val background = BitmapDrawable(resources, bitmap)
                    StickerUtils.addDrawableSticker(sticker_view, background)
                }
            }
        }
        // Preset tiles are laid out four per row.
        recycler_watermark.layoutManager = GridLayoutManager(context, 4)
        (recycler_watermark.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_watermark.adapter = watermarkAdapter
    }

    private fun initColorList() {
        colorAdapter = ColorFilterAdapter()
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.selectPosition(position)) {
                applyStickerStyle()
            }
        }
        recycler_color.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false)
        (recycler_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_color.adapter = colorAdapter
        colorAdapter.setNewInstance(getColorList())
    }

    /**
     * Does nothing when no sticker is selected or when the selected one is not a TextSticker.
     * resizeText runs after all three style changes so that the box fits the new typeface, and
     * invalidate redraws the view.
     */
    private fun applyStickerStyle() {
        val stickerView = sticker_view
        val sticker = stickerView.currentSticker
        sticker?.let {
            if (it is TextSticker) {
                it.setTypefaceItem(typefaceAdapter.getSelectedItem())
                it.setTextColor(colorAdapter.getSelectedItem())
                it.setAlpha(sb_opacity.progress + 55)
                it.resizeText()
                stickerView.invalidate()
            }
        }
    }

    /**
     * The default face and three system faces come first. Then every file under assets/typeface is
     * added, named with ".ttf" removed, so "Foo.ttf" becomes "Foo". The list is filled only on the
     * worker thread and is handed to the adapter once, at the end.
     */
    private fun loadTypefaces() {
        val list = mutableListOf<TypefaceItem>()
        list.add(StickerUtils.getDefaultTypefaceItem())
        list.add(TypefaceItem("Serif", Typeface.SERIF))
        list.add(TypefaceItem("Sans-Serif", Typeface.SANS_SERIF))
        list.add(TypefaceItem("Monospace", Typeface.MONOSPACE))
        thread {
            val typefaceList = assets.list("typeface")
            if (typefaceList != null) {
                typefaceList.forEach {
                    val name = it.replace(".ttf", "")
                    val typeface = Typeface.createFromAsset(assets, "typeface/$it")
                    list.add(TypefaceItem(name, typeface))
                }
            }
            runOnUiThread { typefaceAdapter.setList(list) }
        }
    }

    /**
     * White and black come first, followed by nineteen parsed hex colors, for 21 entries in all.
     */
    private fun getColorList(): MutableList<Int> {
        val colors = mutableListOf(Color.WHITE, Color.BLACK)
        arrayOf("#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4",
                "#009688", "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548",
                "#9e9e9e", "#607d8b").forEach {
            colors.add(Color.parseColor(it))
        }
        return colors
    }

    override fun onPlayRequested() {
        if (sticker_view.isNoneSticker()) {
            showTimedTip(topbar, "未添加水印，无需导出")
        } else {
            // Locking the view keeps the stickers from being edited while the layer is rendered
            // and exported.
            sticker_view.setLocked(true)
            showProgressDialog("正在导出", 0)
            thread {
                val stickerBitmap = sticker_view.createBitmap()
                val matrix = Matrix()
                // Each axis is scaled independently to the video's pixel size. For example, a
                // 1080x607 layer over a 1920x1080 video scales by about 1.78 on both axes. Because
                // onCompleted already matched the aspect ratios, the two factors are close.
                val scaleX = video_player.videoWidth * 1.0f / stickerBitmap.width
                val scaleY = video_player.videoHeight * 1.0f / stickerBitmap.height
                matrix.postScale(scaleX, scaleY)
                // A video the player could not open has no size: the layer goes as drawn, and
                // ffmpeg then reports the broken input.
                if (video_player.videoWidth == 0) matrix.reset()
                // The filter flag requests bilinear filtering, which smooths the enlarged
                // stickers.
                val exportBitmap = Bitmap.createBitmap(stickerBitmap, 0, 0, stickerBitmap.width, stickerBitmap.height, matrix, true)
                val file = BitmapUtils.saveBitmap(context, exportBitmap,
                        App.getInstance().getTempDir())
                Log.i("8989", "doExport: $file")
                // The FFmpeg command is built and started on the UI thread once the image file is
                // written. The outcome is handled by the subscriber from createSubscriber.
                runOnUiThread {
                    val dir = App.getInstance().getMoviesDir()
                    val timestamp = TimeUtils.getTimestamp()
                    // The output keeps the source extension, so "/x/clip.mp4" yields ".mp4".
                    val suffix = getVideoPath().substring(getVideoPath().lastIndexOf("."))
                    val outputPath = "$dir/VID_$timestamp$suffix"
                    Log.i("8989", "doExport: $outputPath")
                    // overlay the rendered watermark image onto the video
                    val cmd = RxFFmpegCommandList()
                    cmd.append("-i").append(getVideoPath())
                    // The second input is the saved layer image. An overlay filter with no
                    // position places it at the top-left corner, and because it was scaled to the
                    // video size, it covers the frame exactly.
                    cmd.append("-i").append(file).append("-filter_complex").append("overlay").append(outputPath)
                    RxFFmpegInvoke.getInstance().runCommandRxJava(cmd.build()).subscribe(createSubscriber(outputPath))
                }
            }
        }
    }

    override fun onDestroy() {
        // Taking the adapter off its list stops its per-minute time refresh.
        recycler_watermark.adapter = null
        super.onDestroy()
    }

    /**
     * Passes the saved path to FileUtils.scanFile, shows a success toast and closes the screen.
     */
    override fun onProcessFinished(savePath: String) {
        FileUtils.scanFile(context, savePath)
        toast("导出成功~")
        finish()
    }

    /**
     * A null or empty message falls back to a fixed text. The dialog can only be closed with its
     * button, which also unlocks the sticker view that export locked, so editing can resume.
     */
    override fun onProcessError(msg: String?) {
        val dialog = QMUIDialog.MessageDialogBuilder(context)
        dialog.setMessage(if (msg.isNullOrEmpty()) "添加水印失败，视频有误或格式不支持！" else msg)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.addAction("确定") { dialogInterface, _ ->
            sticker_view.setLocked(false)
            dialogInterface.dismiss()
        }
        dialog.show()
    }

    /**
     * Shrinks the sticker layer to the video's aspect ratio so that its coordinates map onto the
     * video by a uniform scale at export. For example, a 1920x1080 video (ratio 1.78) in a
     * 1080x1500 view (ratio 0.72) is wider than the view, so the layer becomes 1080 wide and 1080
     * / 1.78 ≈ 607 high.
     */
    override fun onCompleted() {
        val stickerView = sticker_view
        val params = stickerView.layoutParams
        val videoWHRatio = video_player.videoWidth * 1.0f / video_player.videoHeight
        val viewWHRatio = stickerView.width * 1.0f / stickerView.height
        if (videoWHRatio > viewWHRatio) {
            params.width = stickerView.width
            params.height = (stickerView.width / videoWHRatio).toInt()
        } else {
            params.width = (stickerView.height * videoWHRatio).toInt()
            params.height = stickerView.height
        }
        stickerView.layoutParams = params
    }

}
