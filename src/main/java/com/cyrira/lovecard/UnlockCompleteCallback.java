/*
 * After an unlock, hides the lock icon on the owner's tab, clears its flag in the shared array,
 * saves 25 under "MessageStore" plus the category name, and rebinds that page's messages.
 */
package com.cyrira.lovecard;

import android.view.View;

import core.common.data.ActionCallback;
import core.common.ui.MessageFragment;

class UnlockCompleteCallback implements ActionCallback {
    final UnlockTabCallback owner;

    UnlockCompleteCallback(UnlockTabCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.tab.getTabViews().getTabView(owner.position).findViewById(R.id.image_lock).setVisibility(View.GONE);
        owner.lockedFlags[owner.position] = false;
        owner.mainActivity.settingsStore.putInt("MessageStore" + owner.items.get(owner.position).name, 25);
        owner.mainActivity.settingsStore.save();
        View view = owner.tab.getViewPager().getChildAt(owner.position);

        MessageFragment.bindMessages(view, owner.items.get(owner.position));
    }
}
