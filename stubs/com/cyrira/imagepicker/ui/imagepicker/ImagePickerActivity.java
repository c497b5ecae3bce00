// Stand-in for the outside image-picker library (which cannot be had here), written from its callers.
package com.cyrira.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.cyrira.imagepicker.model.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {
    private final List<Object> rows = new ArrayList<>();
    private final List<File> picked = new ArrayList<>();
    private ArrayAdapter<Object> adapter;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, (a, b) -> a.getParent().equals(b.getParent())
                ? a.getName().compareTo(b.getName()) : a.getParent().compareTo(b.getParent()));
        String folder = null;
        for (File file : files) {
            if (extra("folderMode") && !file.getParent().equals(folder)) {
                folder = file.getParent();
                rows.add(file.getParentFile().getName());
            }
            rows.add(file);
        }
        adapter = new ArrayAdapter<>(this, 0, rows) {
            @Override
            public boolean isEnabled(int position) {
                return rows.get(position) instanceof File;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView name = new TextView(getContext());
                if (!(rows.get(position) instanceof File file)) {
                    name.setText((String) rows.get(position));
                    return name;
                }
                name.setText(file.getName());
                ImageView thumb = new ImageView(getContext());
                thumb.setImageBitmap(thumbnail(file));
                LinearLayout row = new LinearLayout(getContext());
                row.addView(thumb, 128, 128);
                row.addView(name);
                row.setBackgroundColor(picked.contains(file) ? 0xFF90CAF9 : 0);
                return row;
            }
        };
        setTitle(getIntent().getStringExtra("folderTitle"));
        done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("Done");
        done.setOnClickListener(v -> finishWith(picked));
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list);
        setContentView(root);
        updateDone();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private boolean extra(String name) {
        return getIntent().getBooleanExtra(name, false);
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                collect(file, out);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|webp|gif)")) {
                out.add(file);
            }
        }
    }

    private static Bitmap thumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 128);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private void onRowClick(int position) {
        if (!(rows.get(position) instanceof File file)) {
            return;
        }
        if (!extra("multipleMode")) {
            finishWith(Collections.singletonList(file));
            return;
        }
        if (!picked.remove(file) && picked.size() < getIntent().getIntExtra("maxSize", Integer.MAX_VALUE)) {
            picked.add(file);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        boolean show = extra("multipleMode") && (extra("alwaysShowDoneButton") || !picked.isEmpty());
        done.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void finishWith(List<File> files) {
        ArrayList<Image> images = new ArrayList<>();
        for (File file : files) {
            images.add(new Image(file.getPath()));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
        finish();
    }
}
