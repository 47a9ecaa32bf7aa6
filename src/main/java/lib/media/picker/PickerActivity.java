package lib.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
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

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lib.media.picker.model.AudioItem;
import lib.media.picker.model.LaunchRequest;
import lib.media.picker.util.FileUtils;

/**
 * The picker: a list of the device's videos (or images) from the public media folders. Taps check
 * up to the request's max count; the done button returns the checked items (RESULT_OK), leaving
 * any other way returns RESULT_CANCELED. Both answers carry the request's mode.
 */
public class PickerActivity extends Activity {
    public static final String EXTRA_REQUEST = "request";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_ITEMS = "items";

    private LaunchRequest request;
    private final ArrayList<AudioItem> items = new ArrayList<>();
    private ListView list;
    private TextView count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = (LaunchRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_MODE, request.getMode()));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (request.getThemeColor() != 0) {
            bar.setBackgroundColor(request.getThemeColor());
        }
        if (request.getIcon() != 0) {
            ImageView back = new ImageView(this);
            back.setImageResource(request.getIcon());
            back.setOnClickListener(v -> finish());
            bar.addView(back);
        }
        TextView title = new TextView(this);
        title.setText(request.isImages() ? "选择图片" : "选择视频");
        if (request.getTitleColor() != 0) {
            title.setTextColor(ContextCompat.getColor(this, request.getTitleColor()));
        }
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        count = new TextView(this);
        if (request.getSubTitleColor() != 0) {
            count.setTextColor(ContextCompat.getColor(this, request.getSubTitleColor()));
        }
        bar.addView(count);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> done());
        bar.addView(done);

        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> onTap(position));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();

        Function1<ArrayList<AudioItem>, Unit> onLoaded = loaded -> {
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
        if (list.getCheckedItemCount() > request.getMaxCount()) {
            list.setItemChecked(position, false);
            Toast.makeText(this, "最多选择" + request.getMaxCount() + "个", Toast.LENGTH_SHORT).show();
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
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                picked.add(items.get(checked.keyAt(i)));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_MODE, request.getMode()).putExtra(EXTRA_ITEMS, picked));
        finish();
    }
}
