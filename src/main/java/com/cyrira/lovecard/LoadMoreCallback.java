/*
 * Reward action that raises the stored unlocked count for the owner's resource by 10, capped at
 * the collage item count, saves it and then calls refreshCollageItems.
 */
package com.cyrira.lovecard;

import core.common.data.ActionCallback;

class LoadMoreCallback implements ActionCallback {
    final StickerSelectCallback owner;
    final int start;

    LoadMoreCallback(StickerSelectCallback owner, int start) {
        this.owner = owner;
        this.start = start;
    }

    @Override
    public void onAction() {
        // Example: start 30 with 35 items stores 35.
        int last = Math.min(start + 10, owner.mainActivity.collageItems.size());
        owner.mainActivity.settingsStore.putInt(owner.resourceName, last);
        owner.mainActivity.settingsStore.save();
        owner.mainActivity.refreshCollageItems();

        owner.mainActivity.logEvent("video_reward", "type", "art_collage_more");
    }
}
