/*
 * Holds the state and helpers that the app's screens inherit. onCreate opens the settings store,
 * and a subclass calls setupCommonViews or setupBaseViews after setting its layout so the title
 * gets its font. Premium status comes from the billing check and decides whether the interstitial
 * ad is shown. showRewardDialog turns thumbnail addresses into image views and hands them to
 * showRewardPopup, which keeps the open window in popup so a subclass can close it on Back.
 * downloadFile picks the target folder and file name before it starts the download task.
 */
package com.cyrira.lovecard;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import core.app.common.DownloadListener;
import core.app.common.RewardListener;
import core.app.util.FileUtil;
import core.app.util.ScreenUtil;
import core.common.util.AppUtils;
import core.common.util.SettingsStore;
import core.common.util.UiHelper;

import com.bumptech.glide.Glide;

import stub.ads.AdStandIn;
import stub.billing.BillingStandIn;

import java.io.File;
import java.util.ArrayList;

/**
 * Parts every screen shares: the settings store, the reward popup, ads, billing and downloads.
 */
public class BaseActivity extends Activity {
    /**
     * Created in onCreate, so it is null until super.onCreate has run; subclasses read it only
     * after that call.
     */
    SettingsStore prefs;
    /**
     * The reward popup now showing, or null; set when a popup opens and cleared when the reward
     * closes that same window.
     */
    PopupWindow popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new SettingsStore(this);
    }

    /**
     * Must run after setContentView, because it looks the title up in the current layout; a layout
     * without txtTitle is skipped.
     */
    protected void setupCommonViews() {
        TextView title = findViewById(R.id.txtTitle);
        if (title != null) {
            UiHelper.applyTitleFont(title, this);
        }
    }

    protected void setupBaseViews() {
        setupCommonViews();
    }

    /**
     * Analytics is not here, so events go to the log.
     */
    public void logEvent(String category, String action, String label) {
        Log.i("LoveCard", category + "/" + action + "/" + label);
    }

    public boolean isPremium() {
        return BillingStandIn.isPremium();
    }

    /**
     * Gives the same answer as isPremium; no separate full-version flag is kept.
     */
    public boolean isFullVersion() {
        return isPremium();
    }

    public void showInterstitialAd() {
        if (!isPremium()) {
            AdStandIn.show(this, "interstitial", null);
        }
    }

    public void showRewardDialog(String title, ArrayList<String> thumbnails, RewardListener listener) {
        // 64dp converted to pixels, e.g. 128 px on a screen of density 2.0.
        int size = (int) (64 * ScreenUtil.density(this));
        ArrayList<View> items = new ArrayList<>();
        for (String thumbnail : thumbnails) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // Glide loads each thumbnail asynchronously, so the popup can appear before its images
            // do.
            Glide.with(this).load(thumbnail).into(imageView);
            items.add(imageView);
        }
        showRewardPopup(title, items, listener);
    }

    /**
     * A popup with the title, the items and a button that plays the rewarded ad, then rewards
     * and closes.
     */
    void showRewardPopup(String title, ArrayList<View> items, final RewardListener listener) {
        View content = getLayoutInflater().inflate(R.layout.popup_reward, null);
        ((TextView) content.findViewById(R.id.rewardTitle)).setText(title);
        ViewGroup itemsView = content.findViewById(R.id.rewardItems);
        for (View item : items) {
            itemsView.addView(item);
        }
        // Full width, as tall as its content, and focusable (last argument true).
        final PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The button only starts the rewarded ad; the reward, the dismiss and the reset of popup
        // all wait for the callback handed to that call.
        content.findViewById(R.id.rewardButton).setOnClickListener(v -> AdStandIn.show(this, "rewarded", () -> {
            listener.onRewarded();
            window.dismiss();
            // Clears popup only while it still points at this window, so a newer popup opened in
            // the meantime stays tracked.
            if (popup == window) {
                popup = null;
            }
        }));
        popup = window;
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Downloads url into app storage and hands the listener the local file's path.
     */
    public void downloadFile(String url, final DownloadListener listener) {
        // Uses the app's external storage when it is mounted, otherwise internal app storage.
        File folder = FileUtil.isExternalStorageAvailable() ? getExternalFilesDir(null) : getFilesDir();
        final String path = new File(folder, FileUtil.localName(url)).getPath();
        // The listener is handed the path computed above through the callback given to the task.
        new FileDownloadTask(this, url, () -> listener.onDownloaded(path)).execute(url);
    }

    public void onFreeAppsClick(View view) {
        // Opens a publisher search in the store app, falling back to the store's web page when no
        // app handles it.
        AppUtils.openDeveloperPage(this, "CyriRa");
    }
}
