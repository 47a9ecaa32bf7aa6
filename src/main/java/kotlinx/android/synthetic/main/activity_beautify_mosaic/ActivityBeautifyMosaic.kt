// Stands for the view accessors the Kotlin Android Extensions plugin generated for layout activity_beautify_mosaic.
package kotlinx.android.synthetic.main.activity_beautify_mosaic

import android.app.Activity
import android.widget.FrameLayout
import com.ajjuo.ieuuz.tti.R
import com.edmodo.cropper.CropImageView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer

/**
 * Every read calls findViewById again and nothing is cached, and !! turns a missing id into a
 * NullPointerException, so read these only once the content view holds this layout.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topbar)!!
val Activity.video_player: NiceVideoFilterPlayer get() = findViewById<NiceVideoFilterPlayer>(R.id.video_player)!!
/**
 * The declared type adds a cast, so a view of another class under crop_view throws
 * ClassCastException.
 */
val Activity.crop_view: CropImageView get() = findViewById<CropImageView>(R.id.crop_view)!!
val Activity.first_container: FrameLayout get() = findViewById<FrameLayout>(R.id.first_container)!!
val Activity.second_container: FrameLayout get() = findViewById<FrameLayout>(R.id.second_container)!!
