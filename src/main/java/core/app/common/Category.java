package core.app.common;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * A category row; an empty folder means the category is picked from the device.
 */
public class Category {
    /**
     * optString gives "" rather than null for a missing key, and the same holds for name and
     * image.
     */
    public String folder;
    public String name;
    public String image;

    /**
     * Reads an assets JSON array of {"folder", "name", "image"} objects.
     */
    public static ArrayList<Category> loadAll(Context context, String fileName) {
        ArrayList<Category> categories = new ArrayList<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            // The whole file is read as one string, and the array's order is kept.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Category category = new Category();
                category.folder = o.optString("folder");
                category.name = o.optString("name");
                category.image = o.optString("image");
                categories.add(category);
            }
        } catch (Exception e) {
            // Any failure, including a missing file or a non-object entry, becomes this exception.
            throw new IllegalStateException("Cannot read " + fileName, e);
        }
        return categories;
    }
}
