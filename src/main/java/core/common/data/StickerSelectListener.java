/*
 * Receives a strip choice: its thumbnail, its path, its cells and the card as drawn at that
 * moment.
 */
package core.common.data;

import android.graphics.Bitmap;

import java.util.List;

public interface StickerSelectListener {
    void onStickerSelected(Bitmap thumb, String assetPath, List<GridElement> elements, Bitmap bgBitmap);
}
