/*
 * Parses an assets XML file into MediaItem records with a pull parser, and can collect their
 * thumbnail addresses. Each item element gives one record in document order, and any read or parse
 * error ends the load with an unchecked exception.
 */
package core.app.common;

import android.content.Context;
import android.util.Xml;

import core.common.data.GridElement;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One picture of a bundled folder; cells is set only for collage templates.
 */
public class MediaItem {
    /**
     * Address of the full picture; null when the attribute is absent.
     */
    public String path;
    /**
     * Set to path when the attribute is missing.
     */
    public String thumbnail;
    public String preview;
    /**
     * Template cells as card fractions; null for items without a cells attribute.
     */
    public ArrayList<GridElement> cells;

    /**
     * Reads the items of an assets file of the form
     * {@code <items><item path="…" thumbnail="…" preview="…" cells="l t r b,…"/></items>};
     * thumbnail falls back to path.
     */
    public static ArrayList<MediaItem> loadAll(Context context, String fileName) {
        ArrayList<MediaItem> items = new ArrayList<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks every event to the end, reading only start tags named item, so other elements
            // are passed over.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !parser.getName().equals("item")) {
                    continue;
                }
                MediaItem item = new MediaItem();
                item.path = parser.getAttributeValue(null, "path");
                item.thumbnail = parser.getAttributeValue(null, "thumbnail");
                if (item.thumbnail == null) item.thumbnail = item.path;
                item.preview = parser.getAttributeValue(null, "preview");
                String cells = parser.getAttributeValue(null, "cells");
                if (cells != null) {
                    item.cells = new ArrayList<>();
                    // Cells are split on commas, then each is trimmed and split on single spaces
                    // into left, top, right, bottom; e.g. "0 0 0.5 1, 0.5 0 1 1" gives two halves.
                    for (String cell : cells.split(",")) {
                        String[] e = cell.trim().split(" ");
                        // Fewer than four numbers, or a value that is not a number, throws, and
                        // the catch below turns that into an IllegalStateException.
                        item.cells.add(new GridElement(Float.parseFloat(e[0]), Float.parseFloat(e[1]), Float.parseFloat(e[2]), Float.parseFloat(e[3])));
                    }
                }
                items.add(item);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + fileName, e);
        }
        return items;
    }

    /**
     * One entry per item in the same order; an item with neither thumbnail nor path gives a null
     * entry.
     */
    public static ArrayList<String> thumbnailsOf(List<MediaItem> items) {
        ArrayList<String> thumbnails = new ArrayList<>();
        for (MediaItem item : items) {
            thumbnails.add(item.thumbnail);
        }
        return thumbnails;
    }
}
