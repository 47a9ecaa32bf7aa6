// Stands for the view accessors the Kotlin Android Extensions plugin generated for layout activity_fun_cc.
package kotlinx.android.synthetic.main.activity_fun_cc

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.ajjuo.ieuuz.tti.R
import com.edmodo.cropper.CropImageView
import com.ixsavo.control.iten.view.VideoSliceSeekBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Looks up R.id.topbar, a different id from the R.id.topBar read in the cut, joiner, text and
 * watermark packages.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topbar)!!
/**
 * bannerView and bannerView2 read separate ids; the joiner package declares the same names, and a
 * file star-importing both packages gets an ambiguity wherever it uses one.
 */
val Activity.bannerView: FrameLayout get() = findViewById<FrameLayout>(R.id.bannerView)!!
val Activity.bannerView2: FrameLayout get() = findViewById<FrameLayout>(R.id.bannerView2)!!
val Activity.video_view: VideoView get() = findViewById<VideoView>(R.id.video_view)!!
val Activity.crop_view: CropImageView get() = findViewById<CropImageView>(R.id.crop_view)!!
/**
 * VideoSliceSeekBar is the imported view class; a view of any other class under this id fails the
 * cast and throws ClassCastException.
 */
val Activity.video_seek_bar: VideoSliceSeekBar get() = findViewById<VideoSliceSeekBar>(R.id.video_seek_bar)!!
val Activity.tv_time1: TextView get() = findViewById<TextView>(R.id.tv_time1)!!
val Activity.tv_time2: TextView get() = findViewById<TextView>(R.id.tv_time2)!!
val Activity.tv_video_cutter_time: TextView get() = findViewById<TextView>(R.id.tv_video_cutter_time)!!
val Activity.recycler_crop: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_crop)!!
