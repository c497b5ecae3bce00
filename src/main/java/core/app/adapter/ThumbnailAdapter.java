/*
 * Adds nothing to ImageGridAdapter: every argument is passed on unchanged, so thumbnails get the
 * same sizing, background and crop rules as the base grid.
 */
package core.app.adapter;

import android.content.Context;
import android.widget.AbsListView;

import core.common.adapter.ImageGridAdapter;

import java.util.ArrayList;

public class ThumbnailAdapter extends ImageGridAdapter {
    public ThumbnailAdapter(Context context, ArrayList<String> thumbnails, AbsListView.LayoutParams layoutParams, int backgroundResource, boolean centerCrop) {
        super(context, thumbnails, layoutParams, backgroundResource, centerCrop);
    }
}
