// Stand-in for the imageselector picker screen (not served here): a title bar and a grid of the image files
// found in the config's folder (under external storage), DCIM/Camera and Pictures, newest first; an optional
// camera cell (the camera app's thumbnail is saved into the folder). Single choice returns at the first tap,
// multiple choice toggles up to the maximum and returns with the submit button. With crop set, the chosen
// image is cut to a centred square saved into the folder. Result: RESULT_OK with "select_result".
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImageSelectorActivity extends Activity {

    static ImageConfig config;

    private static final int REQUEST_CAMERA = 1;
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private final List<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private TextView submit;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.getSteepToolBarColor());
        }
        if (config.isMutiSelect() && config.getPathList() != null) {
            selected.addAll(config.getPathList());
        }
        int pad = dp(12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(config.getTitleBgColor());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回", config.getTitleTextColor(), pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = barText("选择图片", config.getTitleTextColor(), pad);
        title.setGravity(Gravity.CENTER);
        submit = barText("完成", config.getTitleSubmitTextColor(), pad);
        submit.setVisibility(config.isMutiSelect() ? View.VISIBLE : View.INVISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    finishWith(selected);
                }
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        loadImages();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        grid.setEmptyView(empty);
        FrameLayout content = new FrameLayout(this);
        content.addView(grid);
        content.addView(empty);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateSubmit();
    }

    private TextView barText(String text, int color, int pad) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private File folder() {
        return new File(Environment.getExternalStorageDirectory(), config.getFilePath());
    }

    private void loadImages() {
        File storage = Environment.getExternalStorageDirectory();
        File[] dirs = {folder(), new File(storage, Environment.DIRECTORY_DCIM + "/Camera"),
                new File(storage, Environment.DIRECTORY_PICTURES)};
        List<File> found = new ArrayList<File>();
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                String name = f.getName();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
                if (f.isFile() && IMAGE_EXTENSIONS.contains(ext) && !found.contains(f)) {
                    found.add(f);
                }
            }
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        images.clear();
        for (File f : found) {
            images.add(f.getAbsolutePath());
        }
    }

    private int offset() {
        return config.isShowCamera() ? 1 : 0;
    }

    private void onCellClick(int position) {
        if (position < offset()) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (camera.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(camera, REQUEST_CAMERA);
            } else {
                Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        choose(images.get(position - offset()));
    }

    private void choose(String path) {
        if (!config.isMutiSelect()) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < config.getMaxSize()) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + config.getMaxSize() + "张", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateSubmit();
    }

    private void updateSubmit() {
        submit.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + config.getMaxSize() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object thumbnail = data.getExtras().get("data");
        if (thumbnail instanceof Bitmap) {
            String path = save((Bitmap) thumbnail, "IMG_");
            if (path != null) {
                images.add(0, path);
                adapter.notifyDataSetChanged();
                choose(path);
            }
        }
    }

    private void finishWith(ArrayList<String> paths) {
        ArrayList<String> result = new ArrayList<String>();
        for (String path : paths) {
            String cropped = config.isCrop() && !config.isMutiSelect() ? cropSquare(path) : null;
            result.add(cropped != null ? cropped : path);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Cuts the centred square of the image into a new file of the folder; null when it can't be read. */
    private String cropSquare(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        return save(square, "CROP_");
    }

    private String save(Bitmap bitmap, String prefix) {
        File dir = folder();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file is complete or already reported as failed
                }
            }
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            return position < offset() ? null : images.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : dp(110);
            if (position < offset()) {
                TextView camera = new TextView(ImageSelectorActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return camera;
            }
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView
                    : new ImageView(ImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            String path = images.get(position - offset());
            boolean checked = selected.contains(path);
            image.setPadding(checked ? dp(4) : 0, checked ? dp(4) : 0, checked ? dp(4) : 0, checked ? dp(4) : 0);
            image.setBackgroundColor(checked ? config.getTitleBgColor() : Color.TRANSPARENT);
            if (config.getImageLoader() != null) {
                config.getImageLoader().displayImage(ImageSelectorActivity.this, path, image);
            }
            return image;
        }
    }
}
