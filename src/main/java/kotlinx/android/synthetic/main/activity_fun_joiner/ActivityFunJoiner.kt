// Stands for the view accessors the Kotlin Android Extensions plugin generated for layout activity_fun_joiner.
package kotlinx.android.synthetic.main.activity_fun_joiner

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.ajjuo.ieuuz.tti.R
import com.jaygoo.widget.RangeSeekBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Named topBar here but topbar in the cut and watermark packages, though all three look up
 * R.id.topBar.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.bannerView: FrameLayout get() = findViewById<FrameLayout>(R.id.bannerView)!!
val Activity.bannerView2: FrameLayout get() = findViewById<FrameLayout>(R.id.bannerView2)!!
/**
 * Each numbered pair reads two ids, so video_view1 and video_view2 are distinct views, as are the
 * range bars, time texts and play buttons below.
 */
val Activity.video_view1: VideoView get() = findViewById<VideoView>(R.id.video_view1)!!
val Activity.video_view2: VideoView get() = findViewById<VideoView>(R.id.video_view2)!!
/**
 * The imported RangeSeekBar class; a seek bar of another class under this id throws
 * ClassCastException.
 */
val Activity.sb_range_time1: RangeSeekBar get() = findViewById<RangeSeekBar>(R.id.sb_range_time1)!!
val Activity.sb_range_time2: RangeSeekBar get() = findViewById<RangeSeekBar>(R.id.sb_range_time2)!!
val Activity.tv_video_cutter_time1: TextView get() = findViewById<TextView>(R.id.tv_video_cutter_time1)!!
val Activity.tv_video_cutter_time2: TextView get() = findViewById<TextView>(R.id.tv_video_cutter_time2)!!
/**
 * Typed ImageView, so an ImageButton or any other ImageView subclass under this id passes the
 * cast.
 */
val Activity.ib_play1: ImageView get() = findViewById<ImageView>(R.id.ib_play1)!!
val Activity.ib_play2: ImageView get() = findViewById<ImageView>(R.id.ib_play2)!!
