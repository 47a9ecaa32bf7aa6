// Stands for the view accessors the Kotlin Android Extensions plugin generated for layout activity_fun_cut.
package kotlinx.android.synthetic.main.activity_fun_cut

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.ajjuo.ieuuz.tti.R
import com.ixsavo.control.iten.view.CutView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer

// the layout gives this top bar the id topBar, which BaseFunctionActivity looks up
val Activity.topbar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.bannerView: FrameLayout get() = findViewById<FrameLayout>(R.id.bannerView)!!
/**
 * Like every property here, cut_video_view is looked up afresh on each access and throws
 * NullPointerException when the current layout lacks it.
 */
val Activity.cut_video_view: CutView get() = findViewById<CutView>(R.id.cut_video_view)!!
val Activity.video_player: NiceVideoFilterPlayer get() = findViewById<NiceVideoFilterPlayer>(R.id.video_player)!!
/**
 * tv_time1 and tv_time2 share names with the cc package's properties but are separate
 * declarations; which one a call reaches depends on the package imported.
 */
val Activity.tv_time1: TextView get() = findViewById<TextView>(R.id.tv_time1)!!
val Activity.tv_time2: TextView get() = findViewById<TextView>(R.id.tv_time2)!!
