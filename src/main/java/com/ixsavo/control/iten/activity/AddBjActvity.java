/*
 * Creates or edits a note with a title, body text and picture, stored through LitePal as a
 * JiHuaModel. init picks the mode from the "item" extra, filling the fields when one is passed,
 * and registers the picker launcher. Tapping the add view asks for storage permission and opens an
 * image picker, whose result sets imagePath and shows a preview. The save button checks the input,
 * then either updates the existing row by id or inserts a new one, and closes the screen.
 */
package com.ixsavo.control.iten.activity;

import android.Manifest;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajjuo.ieuuz.tti.R;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.entity.JiHuaModel;
import lib.media.picker.model.LaunchRequest;
import lib.media.picker.result.PickResult;
import lib.media.picker.result.contract.PickContract;
import lib.media.picker.util.permission.PermissionUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.litepal.LitePal;

public class AddBjActvity extends AdActivity {
    private String date;
    @BindView(R.id.img)
    QMUIRadiusImageView img;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.text)
    EditText text;
    //图片路径
    private String imagePath;
    /**
     * Note being edited, or null when adding a new one; saveNote uses it to choose between update
     * and insert.
     */
    private JiHuaModel currentItem;

    private ActivityResultLauncher<LaunchRequest> pickImageLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addbj;
    }

    @Override
    protected void init() {
        topbar.setTitle("添加笔记");
        topbar.addLeftBackImageButton().setOnClickListener(v -> onCloseClick(v));
        topbar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(v -> onSaveClick(v));
        // The extra is null when the screen is opened to add a note, which leaves the fields empty
        // and the title as set above.
        currentItem = (JiHuaModel) getIntent().getSerializableExtra("item");
        if (currentItem != null) {
            topbar.setTitle("修改笔记");
            title.setText(currentItem.title);
            text.setText(currentItem.text);
            Glide.with(context).load(currentItem.img).into(img);
        }
        pickImageLauncher = registerForActivityResult(new PickContract(), this::onImagePicked);
    }

    @OnClick({
            R.id.add
    })
    public void onClick(View view) {
        if (view.getId() == R.id.add) {
            PermissionUtils.request(this.toastContext, "添加照片", new PermissionUtils.PermissionResultListener() {
                @Override
                public void onGranted() {
                    LaunchRequest config = new LaunchRequest();
                    config.imageOnly();
                    // The picker is started with mode 1, and onImagePicked only shows a preview
                    // for results whose code is also 1.
                    config.setMode(1);
                    pickImageLauncher.launch(config);
                }

                // A denied permission does nothing, so the picker simply does not open.
                @Override
                public void onDenied() {
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void onImagePicked(PickResult result) {
        if (result.isSuccess()) {
            // 选中的图片路径
            imagePath = result.getPath();
            if (result.getCode() == 1) {
                Glide.with(context).load(imagePath).into(img);
            }
        }
    }

    private void onCloseClick(View view) {
        finish();
    }


    private void onSaveClick(View view) {
        saveNote();
    }

    private void saveNote() {
        String titleTxt = title.getText().toString();
        String textTxt = text.getText().toString();
        // The date is stamped on every save as a four-digit year, two-digit month and two-digit
        // day joined by hyphens, so an edit overwrites the stored date.
        date = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // Checks run in the order title, text, picture; only the first missing one is reported,
        // and nothing is written.
        if (TextUtils.isEmpty(titleTxt)) {
            Toast.makeText(toastContext, "标题不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(textTxt)) {
            Toast.makeText(toastContext, "内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (imagePath == null) {
            Toast.makeText(toastContext, "请添加照片", Toast.LENGTH_SHORT).show();
        } else {
            if (currentItem != null) {
                // Edits are written as a ContentValues update keyed by the note's id, replacing
                // all four columns at once.
                ContentValues values = new ContentValues();
                values.put("title", titleTxt);
                values.put("text", textTxt);
                values.put("img", imagePath);
                values.put("date", date);
                LitePal.update(JiHuaModel.class, values, currentItem.id);
            } else {
                JiHuaModel jiHuaModel = new JiHuaModel();
                jiHuaModel.title = titleTxt;
                jiHuaModel.text = textTxt;
                jiHuaModel.img = imagePath;
                jiHuaModel.date = date;
                // The success toast is shown only for new notes; edits close without one.
                jiHuaModel.save();
                Toast.makeText(toastContext, "添加成功", Toast.LENGTH_SHORT).show();
            }
            // Runs after either write branch, so the screen only closes once all three checks have
            // passed.
            finish();
        }
    }
}
