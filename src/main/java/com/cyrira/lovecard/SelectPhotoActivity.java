/*
 * Shows one folder's items, loaded from an XML asset, as a thumbnail grid. The grid is limited to
 * the larger of a bundled integer resource named after the folder and a count saved in prefs,
 * unless the full version is active. While items remain hidden, add-more tiles lead to a rewarded
 * dialog that raises the saved count by ten and redraws the grid. Tapping an item goes through
 * PhotoItemClickListener and ends in openMainWithPhoto, which starts MainActivity and closes this
 * screen.
 */
package com.cyrira.lovecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import core.app.adapter.ThumbnailAdapter;
import core.app.common.MediaItem;
import core.app.common.RewardListener;
import core.app.util.ScreenUtil;
import core.app.util.TypefaceHelper;

import java.util.ArrayList;
import java.util.Random;

public class SelectPhotoActivity extends BaseActivity {
    /**
     * The full item list is set by loadFolderPhotos before any grid is drawn;
     * PhotoItemClickListener reads it for the add-more tile.
     */
    ArrayList<MediaItem> photos;

    void loadMorePhotos(final String folderName, String title, final ArrayList<MediaItem> items) {

        String label;
        if(getIntent().getExtras().getInt("PhotoStyle")==1){
            label = getResources().getString(R.string.card_download_more);
        }else {
            label = getResources().getString(R.string.frame_download_more);
        }


        int bundledCount = getResources().getInteger(getResources().getIdentifier(folderName, "integer", getPackageName()));
        // Kept final so the reward callback reuses this count instead of reading prefs again.
        final int currentCount = Math.max(prefs.getInt(folderName), bundledCount);

        // E.g. a count of 10 with 15 items offers indexes 10 to 15, five items.
        int endIndex = Math.min(currentCount + 10, items.size());

        ArrayList<MediaItem> nextBatch = new ArrayList<>(items.subList(currentCount, endIndex));
        showRewardDialog(String.format(label, title), MediaItem.thumbnailsOf(nextBatch), new RewardListener() {
            @Override
            public void onRewarded() {
                // Adds ten to the count captured when the dialog opened, capped at the list size.
                int limit = Math.min(currentCount + 10, items.size());
                prefs.putInt(folderName, limit);
                prefs.save();
                showPhotoGrid(folderName);
                logEvent("video_reward", "type", "select_photo_more");
            }
        });

    }

    private void showPhotoGrid(String folderName) {

        int bundledCount = getResources().getInteger(getResources().getIdentifier(folderName, "integer", getPackageName()));
        int count = Math.max(prefs.getInt(folderName), bundledCount);

        // The count is not capped here, so subList requires it to be at most photos.size().
        int photoCount = count;
        if (isFullVersion()) photoCount = photos.size();

        ArrayList<MediaItem> shownPhotos = new ArrayList<>(photos.subList(0, photoCount));

        if (shownPhotos.size() < photos.size()) {
            // Add 'Add more' button
            MediaItem addMore = new MediaItem();
            addMore.thumbnail = "file:///android_asset/Shape/btn_addmore.png";
            addMore.path = "file:///android_asset/Shape/btn_addmore.png";
            shownPhotos.add(addMore);
            // The add-more tile sits at both ends; PhotoItemClickListener recognises either by its
            // asset path.
            shownPhotos.add(0, addMore);
        }
        GridView gridView;
        gridView = findViewById(R.id.galleryGridView);
        gridView.setVisibility(View.VISIBLE);

        int padding = (int)(10 * ScreenUtil.density(this));
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);

        int thumbnailSize = (getResources().getDisplayMetrics().widthPixels - 20) / 3;
        gridView.setAdapter(new ThumbnailAdapter(this, MediaItem.thumbnailsOf(shownPhotos), new AbsListView.LayoutParams(thumbnailSize, thumbnailSize), 0, false));

        gridView.setOnItemClickListener(new PhotoItemClickListener(this, shownPhotos, folderName));
    }

    /**
     * The current title text becomes CategoryName for the editor, so the title must still show the
     * category name when this runs.
     */
    void openMainWithPhoto(String folderName, String selectedUri) {

        TextView txtTitle;
        txtTitle = findViewById(R.id.txtTitle);

        Intent intent;
        intent = new Intent(this, MainActivity.class);

        intent.putExtra("Folder", folderName);
        intent.putExtra("CategoryName", txtTitle.getText().toString());
        intent.putExtra("PhotoStyle", getIntent().getExtras().getInt("PhotoStyle"));
        intent.putExtra("SelectedImages", new String[]{ selectedUri });
        startActivity(intent);
        finish();
    }

    private void loadFolderPhotos() {
        String folder = getIntent().getExtras().getString("Folder");
        TextView txtTitle;
        txtTitle = findViewById(R.id.txtTitle);
        TypefaceHelper.applyTypeface(txtTitle, this);
        // The title comes from the launching intent's CategoryName and is later passed on by
        // openMainWithPhoto.
        txtTitle.setText(getIntent().getExtras().getString("CategoryName"));
        String fileName = folder + ".xml";
        photos = MediaItem.loadAll(this, fileName);
        showPhotoGrid(folder);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        setupBaseViews();
        loadFolderPhotos();
        // An interstitial shows with a one-in-ten chance per creation, since nextInt(10) returns 0
        // to 9.
        int i = new Random().nextInt(10);
        if (i == 2) {
            showInterstitialAd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes an open popup if there is one; otherwise it leaves for HomeActivity with
        // GoHome set and finishes this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (popup != null)
            {
                if (popup.isShowing()) {
                    popup.dismiss();
                    popup = null;
                    return true;
                }
            }

            Intent intent;
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("GoHome", true);
            startActivity(intent);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
