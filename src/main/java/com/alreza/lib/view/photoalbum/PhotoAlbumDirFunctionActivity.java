/*
 * Lists device images grouped by folder and lets the user choose some. initBindView reads the
 * limit, fills mDirs from MediaStore, then binds a folder list. Tapping a folder shows its images
 * in a grid, tapping an image toggles it in mChosen, and the done button returns mChosen. mChosen
 * outlives folder switches, so choices from several folders add up, and each grid cell's check box
 * is redrawn from it.
 */
package com.alreza.lib.view.photoalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alreza.lib.R;
import com.alreza.lib.base.AndActivity;
import com.alreza.lib.base.AndAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks images of the device (MediaStore), shown folder by folder. Up to the number that
 * getLaunchIntentMultipleChoice sets may be chosen; "完成" answers RESULT_OK with their absolute
 * paths under DATA_KEY, in the order they were chosen.
 */
public class PhotoAlbumDirFunctionActivity extends AndActivity {
    public static final String DATA_KEY = "data_key";
    private static final String KEY_MAX_CHOICE = "key_max_choice";

    /** Folder path to the images in it, newest first. */
    private final Map<String, List<String>> mDirs = new LinkedHashMap<>();
    /**
     * Chosen paths in the order they were chosen; this list is what the result intent carries.
     */
    private final ArrayList<String> mChosen = new ArrayList<>();
    private int mMax;
    private TextView mTitleTv;
    private ListView mDirLv;
    private GridView mGridGv;
    private Button mDoneBtn;
    private AndAdapter<String> mImageAdapter;

    public static Intent getLaunchIntentMultipleChoice(Context context, int max) {
        return new Intent(context, PhotoAlbumDirFunctionActivity.class).putExtra(KEY_MAX_CHOICE, max);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_photo_album;
    }

    @Override
    public void initBindView() {
        // Without the extra the limit is 1.
        mMax = getIntent().getIntExtra(KEY_MAX_CHOICE, 1);
        mTitleTv = (TextView) findViewById(R.id.lib_photo_album_title_tv);
        mDirLv = (ListView) findViewById(R.id.lib_photo_album_dir_lv);
        mGridGv = (GridView) findViewById(R.id.lib_photo_album_grid_gv);
        mDoneBtn = (Button) findViewById(R.id.lib_photo_album_done_btn);
        // Must run before the folder adapter is filled, because the folder keys and cover images
        // come from mDirs.
        loadImages();

        final AndAdapter<String> dirAdapter = new AndAdapter<String>(this, R.layout.lib_photo_album_dir_item) {
            @Override
            protected void update(String dir, View view, int position) {
                findText(view, R.id.lib_photo_album_dir_tv).setText(
                        new File(dir).getName() + "(" + mDirs.get(dir).size() + ")");
                // A folder's first path is its newest image, since the query sorts by date added
                // descending. Every folder in mDirs holds at least one path, so get(0) always has
                // an item.
                image(mDirs.get(dir).get(0), findImage(view, R.id.lib_photo_album_dir_iv));
            }
        };
        // LinkedHashMap keeps folders in the order their first image was met, so the folder of the
        // newest image comes first.
        dirAdapter.setAll(mDirs.keySet());
        mDirLv.setAdapter(dirAdapter);
        mDirLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDir(dirAdapter.getItem(position));
            }
        });

        mImageAdapter = new AndAdapter<String>(this, R.layout.lib_photo_album_item) {
            @Override
            protected void update(String path, View view, int position) {
                ((CheckBox) view.findViewById(R.id.lib_photo_album_cb)).setChecked(mChosen.contains(path));
                image(path, findImage(view, R.id.lib_photo_album_iv));
            }
        };
        mGridGv.setAdapter(mImageAdapter);
        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImageAdapter.getItem(position));
            }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection still returns RESULT_OK, with an empty list.
                setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(DATA_KEY, mChosen));
                finish();
            }
        });
        // Shows the starting count, such as 0/1 with the default limit.
        showCount();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor, mDirs stays empty and the folder list shows nothing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped.
                if (path == null) {
                    continue;
                }
                String dir = new File(path).getParent();
                List<String> images = mDirs.get(dir);
                if (images == null) {
                    images = new ArrayList<>();
                    mDirs.put(dir, images);
                }
                images.add(path);
            }
        } finally {
            // The cursor is closed even when reading throws.
            cursor.close();
        }
    }

    private void openDir(String dir) {
        mTitleTv.setText(new File(dir).getName());
        // The grid's adapter is replaced with this folder's paths; mChosen is left as it is.
        mImageAdapter.setAll(mDirs.get(dir));
        mDirLv.setVisibility(View.GONE);
        mGridGv.setVisibility(View.VISIBLE);
    }

    private void toggle(String path) {
        // A chosen path can be unchosen even at the limit. Once mChosen holds mMax paths, a new
        // one is refused with a toast, for example a second image when mMax is 1.
        if (mChosen.contains(path)) {
            mChosen.remove(path);
        } else if (mChosen.size() >= mMax) {
            showToast("最多选择" + mMax + "张");
            return;
        } else {
            mChosen.add(path);
        }
        // Redraws the grid so each check box matches mChosen, then updates the count on the
        // button.
        mImageAdapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        mDoneBtn.setText("完成(" + mChosen.size() + "/" + mMax + ")");
    }

    /**
     * Back from a folder's images goes to the folder list, keeping what was chosen.
     */
    @Override
    public void onBackPressed() {
        // The grid being visible means a folder is open.
        if (mGridGv.getVisibility() == View.VISIBLE) {
            mTitleTv.setText("相册");
            mGridGv.setVisibility(View.GONE);
            mDirLv.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
