/*
 * Handles a tap in MainActivity's sticker grid. The add-more tile opens a reward dialog that
 * previews the next batch of collage items and hands a LoadMoreCallback the batch start. Any other
 * tile is applied and, 1 time in 72, followed by an interstitial.
 */
package com.cyrira.lovecard;

import android.graphics.Bitmap;

import core.app.common.MediaItem;
import core.common.data.GridElement;
import core.common.data.PreviewUtils;
import core.common.data.StickerSelectListener;
import core.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class StickerSelectCallback implements StickerSelectListener {
    final MainActivity mainActivity;
    final String resourceName;

    StickerSelectCallback(MainActivity owner, String resourceName) {
        this.mainActivity = owner;
        this.resourceName = resourceName;
    }

    @Override
    public void onStickerSelected(Bitmap thumb, String assetPath, List<GridElement> elements, Bitmap bgBitmap) {
        mainActivity.logEvent("use_sticker", "grid_thumb", FileUtils.getFileName(assetPath));
        if (assetPath.equals("file:///android_asset/Shape/btn_addmore.png")) {
            String more = mainActivity.getResources().getString(R.string.frame_download_more);

            // resourceName must name an integer resource; otherwise the identifier is 0 and
            // getInteger throws.
            int bundledCountId = mainActivity.getResources().getIdentifier(resourceName, "integer", mainActivity.getPackageName());
            int bundledCount = mainActivity.getResources().getInteger(bundledCountId);

            final int storedCount = mainActivity.settingsStore.getInt(resourceName);
            // The batch starts at the larger of the stored and bundled counts: with bundled 20,
            // stored 30 and 35 items, the preview covers items 30 to 34. start must not exceed the
            // list size, or subList throws.
            final int start = Math.max(storedCount, bundledCount);
            int last = Math.min(start + 10, mainActivity.collageItems.size());
            ArrayList<MediaItem> moreStickers = new ArrayList<>(mainActivity.collageItems.subList(start, last));

            mainActivity.showRewardDialog(more, PreviewUtils.toPreviewPaths(moreStickers), new LoadMoreCallback(this, start));
        } else {
            mainActivity.applySelection(thumb, elements);
            Random rand = new Random();
            if (rand.nextInt(72) == 2) {
                mainActivity.showInterstitial(false);
            }
        }
    }
}
