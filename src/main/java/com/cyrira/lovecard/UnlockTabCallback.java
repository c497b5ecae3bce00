/*
 * Action for a locked message tab that builds the unlock prompt from the category name and shows
 * the unlock dialog with the category's first messages. UnlockCompleteCallback reads its fields
 * back once unlocking completes.
 */
package com.cyrira.lovecard;

import core.common.data.ActionCallback;
import core.common.data.MessageCategory;

import com.cyrira.components.IconTextSmartTab;

import java.util.ArrayList;

class UnlockTabCallback implements ActionCallback {
    final MainActivity mainActivity;
    final ArrayList<MessageCategory> items;
    final int position;
    final IconTextSmartTab tab;
    final boolean [] lockedFlags;

    UnlockTabCallback(MainActivity owner, ArrayList<MessageCategory> items, int position, IconTextSmartTab tab, boolean[] lockedFlags) {
        this.mainActivity = owner;
        this.items = items;
        this.position = position;
        this.tab = tab;
        this.lockedFlags = lockedFlags;
    }
    

    @Override
    public void onAction() {
        String message = String.format(mainActivity.getResources().getString(R.string.message_unlock),
                items.get(position).name);

        // At most 25 are shown: count 40 gives 25 and count 12 gives 12, and the messages list
        // must hold at least that many.
        int topUnlock = Math.min(items.get(position).count, 25);
        ArrayList<String> messages = new ArrayList<>(items.get(position).messages.subList(0, topUnlock));
        mainActivity.showUnlockDialog(message, messages, new UnlockCompleteCallback(this));
    }
}
