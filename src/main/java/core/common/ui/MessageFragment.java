package core.common.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import core.common.data.MessageCategory;

/**
 * A message page is a ListView; binding fills it with the category's messages.
 */
public class MessageFragment {
    public static void bindMessages(View page, MessageCategory category) {
        // page must be a ListView, or the cast throws. The list shows category.messages in order.
        ListView list = (ListView) page;
        list.setAdapter(new ArrayAdapter<>(page.getContext(), android.R.layout.simple_list_item_1, category.messages));
    }
}
