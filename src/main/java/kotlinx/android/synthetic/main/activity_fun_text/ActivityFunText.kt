// Stands for the view accessors the Kotlin Android Extensions plugin generated for layout activity_fun_text.
package kotlinx.android.synthetic.main.activity_fun_text

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.ajjuo.ieuuz.tti.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Same R.id.topBar as the joiner's topBar; each access re-runs findViewById over the current
 * content view.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.banner_container: FrameLayout get() = findViewById<FrameLayout>(R.id.banner_container)!!
val Activity.banner_line: FrameLayout get() = findViewById<FrameLayout>(R.id.banner_line)!!
val Activity.video_view: VideoView get() = findViewById<VideoView>(R.id.video_view)!!
val Activity.rl_sticker: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_sticker)!!
val Activity.btn_add_text: Button get() = findViewById<Button>(R.id.btn_add_text)!!
/**
 * Typed LinearLayout, so the view under cl_edit_text must be a LinearLayout or subclass, or the
 * read throws ClassCastException.
 */
val Activity.cl_edit_text: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_edit_text)!!
/**
 * Declared as EditText, so a plain TextView under et_content fails the cast even though EditText
 * extends TextView.
 */
val Activity.et_content: EditText get() = findViewById<EditText>(R.id.et_content)!!
val Activity.tv_back: TextView get() = findViewById<TextView>(R.id.tv_back)!!
val Activity.tv_done: TextView get() = findViewById<TextView>(R.id.tv_done)!!
val Activity.tv_tag: TextView get() = findViewById<TextView>(R.id.tv_tag)!!
val Activity.tv_hint_delete: TextView get() = findViewById<TextView>(R.id.tv_hint_delete)!!
/**
 * Declared on Activity, so it compiles in any activity and fails only at run time, with
 * NullPointerException, when that activity's layout lacks the id.
 */
val Activity.recycler_text_color: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_text_color)!!
