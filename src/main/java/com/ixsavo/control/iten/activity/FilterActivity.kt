/*
 * Shows a video preview with a list of filters and exports the video with the chosen filter to a
 * new file. Clicking a list item changes the adapter's selection and sets that filter on the
 * player. An export request builds a VideoComposer from the player's composer params with a
 * timestamped destination path. The composer's listener moves its results onto the UI thread,
 * where an error dialog appears or the file is scanned, a toast shows and the screen closes.
 * onDestroy cancels any composer still running.
 */
package com.ixsavo.control.iten.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ajjuo.ieuuz.tti.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.marvhong.videoeffect.ComposerParams
import com.marvhong.videoeffect.composer.VideoComposer
import com.marvhong.videoeffect.filter.FilterHelper
import com.marvhong.videoeffect.filter.FilterType
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.ixsavo.control.iten.App
import com.ixsavo.control.iten.ResourceIds
import com.ixsavo.control.iten.adapter.SelectableAdapter
import com.ixsavo.control.iten.util.TimeUtils
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import lib.media.picker.util.FileUtils
import org.jetbrains.anko.startActivity

class FilterActivity : BaseFunctionActivity() {

	// views looked up by id are cached here
	private var viewCache: HashMap<Int, View?>? = null

	@Suppress("UNCHECKED_CAST")
	fun <T : View> findCachedView(id: Int): T? {
		// The map is created on first use. A lookup that finds no view stores null, so the next
		// call for that id searches the layout again.
		if(viewCache == null)
			viewCache = HashMap()

		// The cast is unchecked because of erasure, so a wrong T only fails where the caller uses
		// the result.
		var view = viewCache!![id] as T?
		if(view == null) {
			view = findViewById<View>(id) as T?
			viewCache!![id] = view
		}

		return view
	}

	override fun getLayoutId(): Int = R.layout.activity_fun_filter

	companion object Launcher {
		fun start(context: Context?, media: String) {
			// The media path travels as the "Video" intent extra. With a null context nothing is
			// started.
			context?.startActivity<FilterActivity>("Video" to media)
		}
	}

	private lateinit var filterAdapter: FilterAdapter
	private var exporter: VideoComposer? = null
	override fun onPlayRequested() {
		// the first item stands for the video without a filter
		if(filterAdapter.selectedPosition == 0) {
			showTimedTip(findCachedView<QMUITopBarLayout>(ResourceIds.topBar)!!, "未使用滤镜，无需导出")
			return
		}
		showProgressDialog("正在导出", 0)
		with(findCachedView<NiceVideoFilterPlayer>(ResourceIds.videoPlayer)!!) {
			val params = comproserParams
			// The path looks like "<movies dir>/VID_<timestamp>.mp4". ExportListener reads this
			// same destPath back when the export succeeds.
			params.destPath = App.getInstance().getMoviesDir() + "/VID_" + TimeUtils.getTimestamp() + ".mp4"
			val composer = VideoComposer(params)
			composer.setListener(ExportListener(params))
			composer.start()
			// The composer is kept so that onDestroy can cancel it.
			exporter = composer
		}
	}

	override fun init() {
		super.init()
		with(findCachedView<QMUITopBarLayout>(ResourceIds.topBar)!!) {
			setTitle("视频滤镜").setTextColor(Color.WHITE)
		}

		loadBanner(findCachedView<FrameLayout>(ResourceIds.bannerTop)!!, findCachedView<FrameLayout>(ResourceIds.bannerBottom)!!)

		filterAdapter = FilterAdapter(R.layout.item_filter_video, FilterHelper.getFilterList())
		filterAdapter.setOnItemClickListener { _, _, position ->
			if(filterAdapter.selectPosition(position)) {
				findCachedView<NiceVideoFilterPlayer>(ResourceIds.videoPlayer)!!.setFilter(FilterHelper.createFilter(
						filterAdapter.getItem(position)))
			}
		}
		findCachedView<RecyclerView>(ResourceIds.recyclerFilter)!!.apply {
			layoutManager = LinearLayoutManager(this@FilterActivity.context, LinearLayoutManager.HORIZONTAL, false)
			(itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
			adapter = filterAdapter
		}

	}

	/**
	 * The composer callbacks go through runOnUiThread because both outcomes touch dialogs and the
	 * activity.
	 */
	inner class ExportListener(private val params: ComposerParams) : VideoComposer.Listener {

		inner class OnExportError : Runnable {

			override fun run() {
				// The exception is dropped, and a null message makes onProcessError show its
				// default text.
				onProcessError(null)
			}

		}

		inner class OnExportSuccess : Runnable {

			override fun run() {
				val path = params.destPath
				onProcessFinished(path)
			}

		}

		override fun onProgress(d: Double) {

		}

		override fun onError(exception: Exception) {
			runOnUiThread(OnExportError())
		}

		override fun onSuccess() {
			runOnUiThread(OnExportSuccess())
		}

	}

	override fun onProcessError(message: String?) {
		dismissProgressDialog()
		QMUIDialog.MessageDialogBuilder(context).apply {
			// A null or empty message falls back to the generic failure text.
			setMessage(if(message.isNullOrEmpty()) "渲染滤镜失败，视频有误或格式不支持！" else message)
			setCanceledOnTouchOutside(false)
			setCancelable(false)
			addAction("确定", DismissListener)
		}.show()
	}

	override fun onProcessFinished(savePath: String) {
		dismissProgressDialog()
		// The exported file is scanned, a toast confirms success and the activity finishes.
		FileUtils.scanFile(context, savePath)
		Toast.makeText(this@FilterActivity, "导出成功~", Toast.LENGTH_SHORT).show()
		finish()
	}

	override fun onDestroy() {
		super.onDestroy()
		// The exporter is null when no export was ever started.
		exporter?.cancel()
	}

	class FilterAdapter(layoutResId: Int, data: List<FilterType>?) : SelectableAdapter<FilterType, BaseViewHolder>(layoutResId, data) {
		init {
			// Selection starts at the first item, so an export is refused until another filter is
			// chosen.
			selectedPosition = 0
		}

		override fun convert(helper: BaseViewHolder, item: FilterType) {
			helper.setImageResource(R.id.qiv2_item, FilterHelper.getFilterImage(item))
			helper.getView<TextView>(R.id.tv_item).apply {
				text = FilterHelper.getFilterName(item)
				// Each bind compares the item's position with selectedPosition, so only the
				// selected row shows a selected label and the v_item marker.
				isSelected = selectedPosition == getItemPosition(item)
				helper.setVisible(R.id.v_item, isSelected)
			}
		}
	}

	/**
	 * One stateless listener is shared by every dialog, and it only dismisses the dialog.
	 */
	object DismissListener : QMUIDialogAction.ActionListener {
		override fun onClick(dialog: QMUIDialog, index: Int) {
			dialog.dismiss()
		}
	}
}
