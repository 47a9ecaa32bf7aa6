/*
 * Builds its screen in code from the LaunchRequest extra: a top bar with title, count and done
 * button over a multiple-choice ListView. FileUtils reads the files on a worker thread and returns
 * them on the main thread. There they fill items and the adapter in the same order, so a list
 * position indexes items directly. onTap enforces the maximum and keeps checkedOrder in step with
 * the ListView's checked state; done() enforces the minimum and maps checkedOrder to the returned
 * items.
 */
package lib.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ajjuo.ieuuz.tti.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lib.media.picker.model.AudioItem;
import lib.media.picker.model.LaunchRequest;
import lib.media.picker.util.FileUtils;

/**
 * The picker: a list of the device's videos (or images) from the public media folders. Taps check
 * up to the request's max count; the done button returns the checked items in the order they were
 * checked (RESULT_OK), leaving any other way returns RESULT_CANCELED. Both answers carry the
 * request's mode. The top bar looks like the app's (colorPrimary, white text) unless the request
 * sets its own colours.
 */
public class PickerActivity extends Activity {
    public static final String EXTRA_REQUEST = "request";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_ITEMS = "items";

    private LaunchRequest request;
    private final ArrayList<AudioItem> items = new ArrayList<>();
    private ListView list;
    private TextView count;
    /** The checked positions, in the order they were checked. */
    private final ArrayList<Integer> checkedOrder = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the request extra as PickContract.createIntent puts it; without it request is
        // null and the next line throws NullPointerException.
        request = (LaunchRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
        // Set first, so any finish before done(), by the back icon, system back or otherwise,
        // already carries the mode; done() replaces it.
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_MODE, request.getMode()));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(request.getThemeColor() != 0 ? request.getThemeColor()
                : ContextCompat.getColor(this, R.color.colorPrimary));
        if (request.getIcon() != 0) {
            ImageView back = new ImageView(this);
            back.setImageResource(request.getIcon());
            back.setOnClickListener(v -> finish());
            bar.addView(back);
        }
        TextView title = new TextView(this);
        title.setText(request.isImages() ? "选择图片" : "选择视频");
        // Title and count colours are resource ids resolved here, while the bar colour above is
        // used as a raw colour value.
        title.setTextColor(request.getTitleColor() != 0 ? ContextCompat.getColor(this, request.getTitleColor()) : Color.WHITE);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        count = new TextView(this);
        count.setTextColor(request.getSubTitleColor() != 0 ? ContextCompat.getColor(this, request.getSubTitleColor()) : Color.WHITE);
        bar.addView(count);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> done());
        bar.addView(done);

        list = new ListView(this);
        // In this mode the ListView flips an item's checked state before calling the click
        // listener, so onTap sees the state after the tap.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> onTap(position));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();

        Function1<ArrayList<AudioItem>, Unit> onLoaded = loaded -> {
            // items starts empty and is filled once, in the order of names, which keeps adapter
            // positions equal to indexes into items.
            items.addAll(loaded);
            ArrayList<String> names = new ArrayList<>();
            for (AudioItem item : loaded) {
                names.add(item.getName() + "  " + item.getDuration());
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            return Unit.INSTANCE;
        };
        if (request.isImages()) {
            FileUtils.loadImages(this, onLoaded);
        } else {
            FileUtils.loadVideos(this, onLoaded);
        }
    }

    /** A tap past the max count is undone. */
    private void onTap(int position) {
        // Integer.valueOf selects remove(Object), dropping the position wherever it sits;
        // remove(int) would drop the entry at that index. A re-checked item thus moves to the end.
        checkedOrder.remove(Integer.valueOf(position));
        // E.g. max 3 with three checked: the fourth tap checks it, the count becomes 4, so it is
        // unchecked again and never enters checkedOrder.
        if (list.getCheckedItemCount() > request.getMaxCount()) {
            list.setItemChecked(position, false);
            Toast.makeText(this, "最多选择" + request.getMaxCount() + "个", Toast.LENGTH_SHORT).show();
        } else if (list.isItemChecked(position)) {
            checkedOrder.add(position);
        }
        showCount();
    }

    private void showCount() {
        count.setText(list.getCheckedItemCount() + "/" + request.getMaxCount());
    }

    private void done() {
        if (list.getCheckedItemCount() < request.getMinCount()) {
            Toast.makeText(this, "至少选择" + request.getMinCount() + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<AudioItem> picked = new ArrayList<>();
        for (int position : checkedOrder) {
            picked.add(items.get(position));
        }
        // picked is an ArrayList of Serializable items, so it travels as a Serializable extra that
        // PickContract casts back.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_MODE, request.getMode()).putExtra(EXTRA_ITEMS, picked));
        finish();
    }
}
