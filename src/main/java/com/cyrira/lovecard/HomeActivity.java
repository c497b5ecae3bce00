/*
 * Home screen whose buttons either start a follow-on screen directly, open a store or developer
 * page, or record a photoStyle and extraSetting pair and then start the image picker inherited
 * from MediaActivity. Picker results come back through onImagesPicked, which reads those fields to
 * build the MainActivity intent, so each picker handler assigns them before it calls pickImages.
 * selectedView holds the tapped button tinted with activeColor, and onResume and
 * onImagePickCancelled paint it back to white. Every direct startActivity call here is followed by
 * finish(). SavedPhotosActivity reopens this screen with GoHome set, which skips the first-open
 * steps in onCreate.
 */
package com.cyrira.lovecard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import core.common.util.AdHelper;
import core.common.util.AppRater;
import core.common.util.AppUtils;
import core.common.util.FileUtils;
import core.common.util.LaunchHelper;
import core.common.util.UiHelper;

public class HomeActivity extends MediaActivity {
    private Activity activity;
    /**
     * Color a tinted button returns to on resume, on picker cancel, and when the saved folder
     * turns out empty.
     */
    private int defaultBackgroundColor = Color.parseColor("#ffffff");
    /**
     * Button last tinted by a handler, kept across the trip to the picker or a store page so
     * onResume can restore it.
     */
    private View selectedView;
    /**
     * Read from a color resource in onCreate, so click handlers rely on onCreate having run.
     */
    private int activeColor;
    private AdHelper adHelper;
    /**
     * Set by a handler before the picker opens and read back in onImagesPicked to choose the
     * MainActivity extras.
     */
    private int photoStyle;
    /**
     * Sent along with the picked images; onArtCollageClick and onPhotoGridClick do not assign it,
     * so they send whatever an earlier tap left here.
     */
    private int extraSetting = 0;
    /**
     * Sent as MASK_INDEX only when extraSetting is 13, and only onArt1ScrapbookClick sets 13,
     * always together with this path.
     */
    private String maskPath;

    private void initTitle() {
        AppUtils.getSaveFolder(this);
        TextView title = findViewById(R.id.txtTitle);
        UiHelper.applyTitleFont(title, this);
    }

    public void dismissAd() {
        // Back-key fallback from onKeyDown when no popup is open; it uses the adHelper created in
        // onCreate.
        adHelper.onBack();
    }

    public void onArt1ScrapbookClick(View view) {
        logEvent("home_activity", "photo", "Art1Scrapbook");
        selectedView = view;
        // Extra setting 13 is the one case where onImagesPicked also forwards maskPath.
        extraSetting = 13;
        photoStyle = 6;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_01.png";
        pickImages(true);
    }

    public void onArtCollageClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "ArtCollage");
        selectedView = view;
        photoStyle = 8;
        // A limit of 4 turns on multiple selection, because pickImagesWithMaxSize enables it for
        // any value above 1.
        pickImagesWithMaxSize(4);
    }

    public void onArtScrapbookClick(View view) {
        logEvent("home_activity", "photo", "ArtScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 11;
        pickImages(true);
    }

    public void onCardClick(View view) {
        Object tag = view.getTag();
        // A view without a tag does nothing, not even logging.
        if (tag == null) {
            return;
        }
        String categoryFolder = (String) tag;

        logEvent("home_activity", "photo", categoryFolder);
        extraSetting = 0;
        // photoStyle is stored in the field and also passed straight to SelectPhotoActivity,
        // because this path does not use the picker.
        photoStyle = 1;
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        // For a ViewGroup button, the layout must put a TextView at child index 1, whose text
        // becomes CategoryName; otherwise the cast or getText call fails.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            TextView txt = (TextView) parent.getChildAt(1);
            intent.putExtra("CategoryName", txt.getText());
        }
        intent.putExtra("Folder", categoryFolder);
        intent.putExtra("PhotoStyle", photoStyle);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the category list named by the view's tag; the frame lists get photo style 0, the
     * others 1.
     */
    public void onCategoryListClick(View view) {
        // A tag such as "XFrame" yields 0, and any other tag yields 1. There is no null check
        // here, unlike onCardClick, so an untagged view throws at endsWith.
        String categoryFolder = (String) view.getTag();

        logEvent("home_activity", "photo", categoryFolder);
        Intent intent = new Intent(this, SelectCategoryPhotoActivity.class);
        intent.putExtra("Folder", categoryFolder);
        intent.putExtra("PhotoStyle", categoryFolder.endsWith("Frame") ? 0 : 1);
        startActivity(intent);
        finish();
    }

    public void onCookieStarGameClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "cookie_star_game");
        // Store-page handlers tint the button and keep it in selectedView so onResume restores
        // white after the user comes back.
        selectedView = view;
        AppUtils.openStorePage(this, "id=com.asqteam.cookiestar");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setupCommonViews();
        activity = this;

        // A normal launch reads false; a return from a screen such as SavedPhotosActivity reads
        // true.
        boolean goHome = getIntent().getBooleanExtra("GoHome", false);

        if (!goHome) {
            // prepareFirstOpen and finishFirstOpen bracket the rest of onCreate, and both run only
            // when GoHome is false.
            LaunchHelper.prepareFirstOpen(this);
        }

        // Resolved here so the click handlers can tint with it.
        activeColor = ContextCompat.getColor(activity, R.color.home_button_active);
        new AppRater(this).onLaunch();
        initTitle();

        adHelper = new AdHelper(activity);
        adHelper.prepare();

        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        // Launch counter from the "apprater" preferences, which defaults to 0 when absent.
        long counter = prefs.getLong("launch_count", 0);
        if (UiHelper.isOnline(this)) {
            // Only when online: a normal launch with count 3 skips isPremium and count 4 calls it,
            // while a GoHome return calls it at any count.
            if (goHome || counter >= 4) {
                isPremium();
            }
        }
        if (!goHome) {
            LaunchHelper.finishFirstOpen(this);
        }
    }

    public void onCreativeCardAppClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "creative_card_app");
        selectedView = view;
        AppUtils.openStorePage(this, "id=com.cyrira.christmascard");
    }

    public void onFrameClick(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        String categoryFolder = (String) tag;

        logEvent("home_activity", "photo", categoryFolder);
        extraSetting = 0;
        photoStyle = 0;
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            TextView txt = (TextView) parent.getChildAt(1);
            intent.putExtra("CategoryName", txt.getText());
        }
        intent.putExtra("Folder", categoryFolder);
        intent.putExtra("PhotoStyle", photoStyle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFreeAppsClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "free_game");
        selectedView = view;
        AppUtils.openDeveloperPage(this, "CyriRa");
    }

    public void onFreeStyleClick(View view) {
        logEvent("home_activity", "photo", "FreeStyle");

        Intent intent = new Intent(this, MainActivity.class);
        // Skips the picker: one bundled background is passed as the only selected image, with
        // style 10.
        intent.putExtra("SelectedImages", new String[]{"file:///android_asset/FreeStyleBg/Large/FreeStyleBg01.png"});
        intent.putExtra("PhotoStyle", 10);
        intent.putExtra("Folder", "FreeStyleBg");
        intent.putExtra("CategoryName", "Free Style");
        startActivity(intent);
        finish();
    }

    public void onGoodNightPicsAppClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "good_night_app");
        selectedView = view;
        AppUtils.openStorePage(this, "id=com.happysun.goodnightpics");
    }

    public void onHeartScrapbookClick(View view) {
        logEvent("home_activity", "photo", "HeartScrapbook");
        selectedView = view;
        extraSetting = 10;
        photoStyle = 6;
        pickImages(true);
    }

    public void onJellyPopGameClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "jelly_pop_game");
        selectedView = view;
        AppUtils.openStorePage(this, "id=com.asqteam.jellypop");

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // The first Back closes an open popup and clears the field; a later Back goes to
                // dismissAd.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                    popup = null;
                } else {
                    dismissAd();
                }
                // Returning true keeps the default Back handling from running; other keys go to
                // super.
                return true;
        }
        return super.onKeyDown(keycode, event);
    }

    public void onLoveGifAppClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "love_gif_app");
        selectedView = view;
        AppUtils.openStorePage(this, "id=com.cyrira.lovegifpicture");
    }

    public void onLovePhotoAppClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "love_photo_app");
        selectedView = view;
        AppUtils.openStorePage(this, "id=com.cyrira.loveframe");
    }

    public void onOpenSavePhoto(View view) {
        view.setBackgroundColor(activeColor);

        String folder = AppUtils.getSaveFolder(this);
        // With an empty folder the button is un-tinted right here, because selectedView is not set
        // on this path and onResume would leave it tinted.
        if (FileUtils.hasFiles(folder)) {
            startActivity(new Intent(this, SavedPhotosActivity.class));
            finish();
        } else {
            Toast.makeText(this, activity.getString(R.string.empty_saved_photo), Toast.LENGTH_LONG).show();
            view.setBackgroundColor(defaultBackgroundColor);
        }
    }

    public void onPIPFrameClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "PIP");

        // Style 7 goes straight to SelectPhotoActivity without the picker.
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("Folder", "PIP");
        intent.putExtra("CategoryName", "PIP");
        intent.putExtra("PhotoStyle", 7);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onPhotoEditorClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "Editor");
        selectedView = view;
        photoStyle = 3;
        extraSetting = 0;
        // Single selection for the editor, though pickImages still passes a limit of 9.
        pickImages(false);
    }

    public void onPhotoGridClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "Collage");
        selectedView = view;
        photoStyle = 2;
        pickImages(true);
    }

    public void onPictureFrameClick(View view) {
        logEvent("home_activity", "photo", "PictureFrame");
        selectedView = view;
        photoStyle = 4;
        extraSetting = 0;
        pickImages(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // selectedView is not cleared here, so it is reset again on each later resume until a
        // cancel clears it or another tap replaces it.
        if (selectedView != null) {
            selectedView.setBackgroundColor(defaultBackgroundColor);
        }
    }

    public void onScrapbookClick(View view) {
        logEvent("home_activity", "photo", "ClassicScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 0;
        pickImages(true);
    }

    /**
     * Max size 1 gives single selection, as pickImagesWithMaxSize turns on multi only above 1.
     */
    public void onTextOnPhotoClick(View view) {
        // Style 1 makes onImagesPicked add IS_SELECT_LOCAL set to true.
        view.setBackgroundColor(activeColor);
        selectedView = view;
        logEvent("home_activity", "photo", "TextOnPhoto");
        photoStyle = 1;
        extraSetting = 0;
        pickImagesWithMaxSize(1);
    }

    public void onWhiteFrameClick(View view) {
        logEvent("home_activity", "photo", "WhiteFrame");
        selectedView = view;
        photoStyle = 4;
        // Uses the same style 4 as onPictureFrameClick and differs from it only by extra setting
        // 12.
        extraSetting = 12;
        pickImages(true);
    }

    @Override
    public void onImagePickCancelled() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(defaultBackgroundColor);
            // Clearing the reference stops onResume from repainting a view that is no longer
            // selected.
            selectedView = null;
        }
    }

    @Override
    protected void onImagesPicked(String[] selectedImages) {
        // Style, extra setting and images go with every result, and the branches below add Folder
        // and CategoryName per style. Styles 2 and 3 get nothing more, and style 8 gets only
        // CategoryName.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PhotoStyle", photoStyle);
        intent.putExtra("ExtraSetting", extraSetting);
        intent.putExtra("SelectedImages", selectedImages);
        if (photoStyle == 6) {
            intent.putExtra("Folder", "FreeStyleBg");
            intent.putExtra("CategoryName", "Scrapbook");
            // Example: an Art1 scrapbook tap gives style 6 and extra 13, so the intent carries
            // FreeStyleBg, Scrapbook and MASK_INDEX set to the mask asset path.
            if (extraSetting == 13) {
                intent.putExtra("MASK_INDEX", maskPath);
            }
        } else if (photoStyle == 4) {
            intent.putExtra("Folder", "FreeStyleBg");
            intent.putExtra("CategoryName", "Free Style");
        } else if (photoStyle == 7) {
            intent.putExtra("Folder", "PIP");
            intent.putExtra("CategoryName", this.getString(R.string.home_button_pip));
        } else if (photoStyle == 8) {
            intent.putExtra("CategoryName", this.getString(R.string.art_collage));
        } else if (photoStyle == 1) {
            intent.putExtra("IS_SELECT_LOCAL", true);
        }
        startActivity(intent);
        finish();
    }
}
