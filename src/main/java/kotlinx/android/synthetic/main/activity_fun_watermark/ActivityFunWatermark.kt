// Stands for the view accessors the Kotlin Android Extensions plugin generated for layout activity_fun_watermark.
package kotlinx.android.synthetic.main.activity_fun_watermark

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.ajjuo.ieuuz.tti.R
import com.marvhong.videoeffect.stickers.StickerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer

// the layout gives this top bar the id topBar, which BaseFunctionActivity looks up
val Activity.topbar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.fl_top: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_top)!!
val Activity.fl_bottom: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_bottom)!!
/**
 * No value is cached, so after setContentView swaps the layout the next read finds the new view;
 * that holds for every property here.
 */
val Activity.video_player: NiceVideoFilterPlayer get() = findViewById<NiceVideoFilterPlayer>(R.id.video_player)!!
/**
 * StickerView is the imported class from the videoeffect stickers package; another class under
 * this id throws ClassCastException.
 */
val Activity.sticker_view: StickerView get() = findViewById<StickerView>(R.id.sticker_view)!!
val Activity.sb_opacity: SeekBar get() = findViewById<SeekBar>(R.id.sb_opacity)!!
/**
 * RadioGroup extends LinearLayout, yet rg_watermark and ll_watermark stay separate ids, each with
 * its own declared type.
 */
val Activity.rg_watermark: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_watermark)!!
val Activity.ll_watermark: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_watermark)!!
val Activity.cl_watermark_text: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_watermark_text)!!
/**
 * The three RecyclerView properties read their own ids; !! throws NullPointerException for any the
 * current layout lacks.
 */
val Activity.recycler_watermark: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_watermark)!!
val Activity.recycler_typeface: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_typeface)!!
val Activity.recycler_color: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_color)!!
/**
 * ImageButton here, where the joiner's play buttons are typed ImageView; the view under
 * ib_add_text must be an ImageButton or subclass.
 */
val Activity.ib_add_text: ImageButton get() = findViewById<ImageButton>(R.id.ib_add_text)!!
