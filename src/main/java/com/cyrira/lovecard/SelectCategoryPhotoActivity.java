/*
 * Lists a folder's categories, loaded from a JSON asset, and on a tap swaps the list for a
 * thumbnail grid of that category's items. A category shows as many items as the larger of two
 * counts: a bundled integer resource named after its folder and a count saved in prefs. The full
 * version shows every item. Locked categories (both counts zero) and the add-more tile go through
 * a reward dialog that raises the saved count by one batch. A chosen item, or images picked from
 * the device for a category with an empty folder, go to MainActivity. Back returns from the grid
 * to the list before leaving for home.
 */
package com.cyrira.lovecard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import core.app.adapter.ThumbnailAdapter;
import core.app.common.Category;
import core.app.common.MediaItem;
import core.app.common.RewardListener;
import core.app.util.ScreenUtil;
import core.app.util.TypefaceHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Random;

public class SelectCategoryPhotoActivity extends MediaActivity {
    /**
     * Locked means the folder is non-empty and both the bundled and saved counts are 0; an empty
     * folder is never locked. An integer resource named after the folder must exist, because
     * getInteger on identifier 0 throws Resources.NotFoundException.
     */
    private boolean isCategoryLocked(Category category) {
        if (!category.folder.equals("")){
            int bundledCount = getResources().getInteger(getResources().getIdentifier(category.folder, "integer", getPackageName()));
            int storedCount = prefs.getInt(category.folder);
            if (Math.max(storedCount, bundledCount) == 0){
                return true;
            }
        }
        return false;
    }

    /**
     * PhotoStyle 1 picks the card strings, any other value the frame strings; unlock picks the
     * unlock wording over the download-more wording.
     */
    private String buildButtonLabel(boolean unlock)
    {
        // These strings are format patterns; loadMorePhotos fills the category name into them.
        if (getIntent().getExtras().getInt("PhotoStyle") == 1) {
            if (unlock) return getResources().getString(R.string.card_unlock);
            return getResources().getString(R.string.card_download_more);
        }

        if (unlock) return getResources().getString(R.string.frame_unlock);
        return getResources().getString(R.string.frame_download_more);
    }

    /**
     * Opens the editor for one item and closes this screen. CategoryFolder carries the folder this
     * screen was launched with, while Folder carries the category's own folder.
     */
    void openMainWithCategory(String folderName, String selectedUri, Category category)
    {

        Intent intent;
        intent = new Intent(this, MainActivity.class);
        intent.putExtra("CategoryName", category.name);
        intent.putExtra("Folder", folderName);
        intent.putExtra("CategoryFolder", getIntent().getExtras().getString("Folder"));
        intent.putExtra("PhotoStyle", getIntent().getExtras().getInt("PhotoStyle"));
        intent.putExtra("SelectedImages", new String[]{selectedUri});
        startActivity(intent);
        finish();
    }

    private void populateCategories() {
        // The Folder extra picks both the title and the JSON asset, e.g. SingleFrame gives
        // SingleFrame.json.
        String folder = getIntent().getExtras().getString("Folder");
        TextView txtTitle;
        txtTitle = findViewById(R.id.txtTitle);
        TypefaceHelper.applyTypeface(txtTitle, this);
        if ("SingleFrame".equals(folder)) {
            txtTitle.setText(R.string.home_button_single_frame);
        } else if ("DoubleFrame".equals(folder)) {
            txtTitle.setText(R.string.home_button_double_frame);
        } else if ("TextOnPhoto".equals(folder)) {
            txtTitle.setText(R.string.home_button_write_text);
        } else {
            txtTitle.setText(R.string.home_button_card);
        }

        ArrayList<Category> categories = Category.loadAll(this, folder + ".json");
        ScrollView scrollView = findViewById(R.id.listCategory);
        // Rows are appended to the ScrollView's first child, which must be a LinearLayout.
        LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);

        View item = null;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Rows keep a 937:230 width-to-height ratio; a 1080-pixel-wide screen gives 1080 * 230 /
        // 937 = 265 pixels after integer division.
        int rowHeight = getResources().getDisplayMetrics().widthPixels * 230 / 937;

        for (final Category category : categories)
        {
            // NATIVE_ADS entries become hidden, empty vertical rows of row size instead of
            // category rows.
            if (category.folder.equals("NATIVE_ADS"))
            {
                item = new LinearLayout(getBaseContext());
                ((LinearLayout)item).setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, rowHeight);
                item.setLayoutParams(layoutParams);
                item.setVisibility(View.GONE);
            }
            else {
                item = getLayoutInflater().inflate(R.layout.list_category_item, layout, false);
                item.getLayoutParams().width = screenWidth;
                item.getLayoutParams().height = rowHeight;
                final ImageView iv = item.findViewById(R.id.categoryImage);
                TextView text = item.findViewById(R.id.categoryName);
                text.setText(category.name);
                // Used only to size and show the lock icon when the row is built.
                final boolean locked;
                // Lock state read here sets the lock icon; the click listener reads it again, so an
                // unlock takes effect without rebuilding the list.
                locked = isCategoryLocked(category);
                final ImageView lockView = item.findViewById(R.id.category_lock);

                // Glide loads the cover at row size, skips the memory cache and shows the spinner
                // until the image arrives.
                RequestBuilder<Drawable> request = Glide.with(this).load(category.image);
                RequestOptions options = new RequestOptions();
                request.apply(options
                        .override(screenWidth, rowHeight)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.loading_spinner));
                request.into(iv);

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCategoryLocked(category)) {
                            unlockAndLoadMore(category, lockView);
                        }
                        else {
                            showCategoryPhotos(category);
                        }
                    }
                });
                if (locked)
                {
                    // The lock icon is two thirds of the row height with a 116:160 width-to-height
                    // ratio; a 265-pixel row gives 176 high and 176 * 116 / 160 = 127 wide.
                    lockView.getLayoutParams().height = rowHeight * 2 / 3;
                    lockView.getLayoutParams().width = lockView.getLayoutParams().height * 116 / 160;
                    lockView.setVisibility(View.VISIBLE);
                }
            }

            layout.addView(item);
        }

    }

    /**
     * Shows the first N items of a category, where N is the larger of the bundled and saved counts
     * capped at the list size; the full version shows all. An empty folder instead opens the
     * device image picker, whose result arrives in onImagesPicked.
     */
    private void showCategoryPhotos(Category cat) {
        if (cat.folder.equals("")) {
            pickImages(false);
            return;
        }

        int bundledCount = getResources().getInteger(getResources().getIdentifier(cat.folder, "integer", getPackageName()));
        int count = Math.max(prefs.getInt(cat.folder), bundledCount);

        String folderName = cat.folder;
        ArrayList<MediaItem> mediaList = MediaItem.loadAll(this, folderName + ".xml");
        // E.g. 40 items with a bundled count of 10 and a saved count of 20 show 20 items.
        int photoCount = Math.min(mediaList.size(), count);

        if (isFullVersion()) photoCount = mediaList.size();

        ((TextView)findViewById(R.id.txtTitle)).setText(cat.name);

        ArrayList<MediaItem> shownMediaList = new ArrayList<>(mediaList.subList(0, photoCount));

        // While items remain hidden, the same add-more object is put at both the end and the start
        // of the grid, so either tile leads to loadMorePhotos.
        if (shownMediaList.size() < mediaList.size()) {
            // Add 'Add more' button
            MediaItem addMore = new MediaItem();
            addMore.thumbnail = "file:///android_asset/Shape/btn_addmore.png";
            addMore.path = "file:///android_asset/Shape/btn_addmore.png";
            shownMediaList.add(addMore);
            shownMediaList.add(0, addMore);
        }
        View listCategories;
        listCategories = findViewById(R.id.listCategory);
        // Hiding the list here is what makes back in onKeyDown return to it.
        listCategories.setVisibility(View.GONE);
        GridView gridView;
        gridView = findViewById(R.id.galleryGridView);
        gridView.setVisibility(View.VISIBLE);

        int padding = (int)(10 * ScreenUtil.density(this));
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);

        // Three columns: on a 1080-pixel screen each thumbnail is (1080 - 20) / 3 = 353 pixels
        // square.
        int thumbnailSize = (getResources().getDisplayMetrics().widthPixels - 20)/3;
        gridView.setAdapter(new ThumbnailAdapter(this, MediaItem.thumbnailsOf(shownMediaList), new AbsListView.LayoutParams(thumbnailSize, thumbnailSize), 0, false));

        // The listener gets the shown list, whose positions match the adapter including add-more
        // tiles, and the full list to take the next batch from.
        gridView.setOnItemClickListener(new CategoryItemClickListener(this, shownMediaList, cat, mediaList, folderName));
    }

    /**
     * Offers the next batch of a category behind a rewarded dialog. The batch starts at the
     * current count and holds 25 items when that count is 0, or 10 otherwise, capped at the list
     * size. Its thumbnails preview in the dialog. The unlock flag changes the label and lets the
     * reward hide the given lock icon.
     */
    void loadMorePhotos(final Category cat, final ArrayList<MediaItem> allMediaList, final boolean unlock, final ImageView lockView) {
        String label = buildButtonLabel(unlock);
        String fullTitle = String.format(label, cat.name);

        int bundledCount = getResources().getInteger(getResources().getIdentifier(cat.folder, "integer", getPackageName()));
        int currentCount = Math.max(prefs.getInt(cat.folder), bundledCount);

        int step;
        if (currentCount == 0) {
            step = 25;
        }
        else {
            step = 10;
        }
        // E.g. a count of 20 with 26 items gives indexes 20 to 26, six items; subList requires the
        // count to be at most the list size.
        int endIndex = Math.min(currentCount + step, allMediaList.size());
        ArrayList<MediaItem> nextBatch = new ArrayList<>(allMediaList.subList(currentCount, endIndex));

        final int finalStep = step;
        showRewardDialog(
                fullTitle,
                MediaItem.thumbnailsOf(nextBatch),
                new RewardListener() {
                    @Override
                    public void onRewarded() {
                        // Counts are read again when the reward arrives, so the step is added to
                        // whatever is saved at that moment.
                        int bundledCount = getResources().getInteger(getResources().getIdentifier(cat.folder, "integer", getPackageName()));
                        int currentCount = Math.max(prefs.getInt(cat.folder), bundledCount);

                        int limit = Math.min(currentCount + finalStep, allMediaList.size());
                        // Saved under the folder key, so the higher count persists and
                        // showCategoryPhotos reveals the extra items.
                        prefs.putInt(cat.folder, limit);
                        prefs.save();

                        if (unlock && lockView != null)
                        {
                            lockView.setVisibility(View.GONE);
                        }
                        // Redraws the grid with the raised count; when unlocking from the list,
                        // this also hides the list and shows the grid.
                        showCategoryPhotos(cat);

                    logEvent("video_reward", "type", "select_category_more");
                }
            });
    }

    /**
     * Loads the full item list from the category's XML asset so a locked category can be offered
     * its first batch straight from the list.
     */
    private void unlockAndLoadMore(Category cat, ImageView lockView) {
        String fileName = cat.folder + ".xml";
        ArrayList<MediaItem> mediaList = MediaItem.loadAll(this, fileName);
        loadMorePhotos(cat, mediaList, true, lockView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category_photo);
        setupBaseViews();
        populateCategories();

        // nextInt(10) returns 0 to 9, so an interstitial shows with a one-in-ten chance per
        // creation.
        int i = new Random().nextInt(10);
        if (i == 2) {
            showInterstitialAd();
        }
		}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup, then returns from the grid to the category list, and
        // only from the list leaves for HomeActivity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (popup != null)
            {
                if (popup.isShowing()) {
                    popup.dismiss();
                    // Clearing the field makes the next back press skip the popup branch.
                    popup = null;
                    return true;
                }
            }

            if (findViewById(R.id.galleryGridView).getVisibility() == View.VISIBLE) {
                findViewById(R.id.galleryGridView).setVisibility(View.GONE);
                findViewById(R.id.listCategory).setVisibility(View.VISIBLE);

                // Restores the folder title that showCategoryPhotos replaced with the category
                // name.
                String folder = getIntent().getExtras().getString("Folder");
                TextView txtTitle;
                txtTitle = findViewById(R.id.txtTitle);
                if ("SingleFrame".equals(folder)) {
                    txtTitle.setText(R.string.home_button_single_frame);
                }
                else if ("DoubleFrame".equals(folder)) {
                    txtTitle.setText(R.string.home_button_double_frame);
                }
                else if ("TextOnPhoto".equals(folder)) {
                    txtTitle.setText(R.string.home_button_write_text);
                }
                else {
                    txtTitle.setText(R.string.home_button_card);
                }

            }
            else {
                Intent intent;
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("GoHome", true);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onImagesPicked(String[] uriList) {
        Intent intent = new Intent(this, MainActivity.class);
        // Images picked from the device always go to the editor as PhotoStyle 1, marked with
        // IS_SELECT_LOCAL, whatever this screen's style.
        intent.putExtra("PhotoStyle", 1);
        intent.putExtra("SelectedImages", uriList);
        intent.putExtra("IS_SELECT_LOCAL", true);
        intent.putExtra("CategoryFolder", getIntent().getExtras().getString("Folder"));
        startActivity(intent);
        finish();
    }
}
