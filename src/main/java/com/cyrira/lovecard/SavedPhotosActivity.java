/*
 * Gallery of the files in the app save folder, shown in a three-column grid. Tapping a thumbnail
 * opens DetailActivity for that path and closes this screen. Back starts HomeActivity with GoHome
 * set, so HomeActivity skips its first-open steps. Non-premium users get an interstitial on about
 * one open in ten.
 */
package com.cyrira.lovecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import core.common.adapter.ImageGridAdapter;
import core.common.util.AppUtils;
import core.common.util.FileUtils;
import core.common.util.UiHelper;

import java.util.ArrayList;
import java.util.Random;

public class SavedPhotosActivity extends BaseActivity {

    /**
     * The same list is given to the grid adapter, so a grid position indexes it directly.
     */
    private ArrayList<String> mSavedPaths;
    private Activity activity;

    private void setupGallery() {
        TextView title = findViewById(R.id.txtTitle);
        UiHelper.applyTitleFont(title, this);

        String path = AppUtils.getSaveFolder(this);
        mSavedPaths = FileUtils.listFiles(path);

        GridView gridview = findViewById(R.id.galleryGridView);
        // Three square cells from the screen width minus 20 px; at 1080 px wide, (1080 - 20) / 3 =
        // 353 px.
        int photoSize = (getResources().getDisplayMetrics().widthPixels - 20) / 3;
        gridview.setAdapter(new ImageGridAdapter(this, mSavedPaths, new AbsListView.LayoutParams(photoSize, photoSize), R.drawable.image_border, false));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (mSavedPaths == null || mSavedPaths.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("ImagePath", mSavedPaths.get(position));
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photos);
        setupCommonViews();
        // Set before setupGallery, whose click listener starts screens through it.
        activity = this;
        setupGallery();
        if (!isPremium()) {
            // nextInt(10) yields 0 to 9, so matching 2 shows the ad 1 time in 10.
            if (new Random().nextInt(10) == 2) {
                showInterstitialAd();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("GoHome", true);
                activity.startActivity(intent);
                activity.finish();
                // Returning true replaces the default Back behavior.
                return true;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
