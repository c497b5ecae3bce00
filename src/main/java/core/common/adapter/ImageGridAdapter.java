/*
 * Backs a grid with a list of image addresses, one ImageView for each position, and has Glide load
 * each address into its view. Views are recycled: only a newly made view gets the size, scale type
 * and background, while every call loads the current position's address.
 */
package core.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A grid cell per image address, each of the given size over the given background (0 for none).
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> paths;
    private final AbsListView.LayoutParams layoutParams;
    private final int backgroundResource;
    private final boolean centerCrop;

    public ImageGridAdapter(Context context, ArrayList<String> paths, AbsListView.LayoutParams layoutParams, int backgroundResource, boolean centerCrop) {
        this.context = context;
        // The list is kept rather than copied, so later changes to it show after
        // notifyDataSetChanged.
        this.paths = paths;
        this.layoutParams = layoutParams;
        this.backgroundResource = backgroundResource;
        this.centerCrop = centerCrop;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the setup below, so only a null convertView is configured.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            // Center-crop fills the cell and trims the edges; fit-center shows the whole image,
            // possibly with empty borders.
            imageView.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            if (backgroundResource != 0) {
                imageView.setBackgroundResource(backgroundResource);
            }
        }
        // Also runs for recycled views, so Glide replaces the image left over from an earlier
        // position.
        Glide.with(context).load(paths.get(position)).into(imageView);
        return imageView;
    }
}
