/*
 * Resolves the launcher activity from the manifest and starts it. It then renders the home page at
 * full content height into a PNG and prints the title and each button label. The launcher intent
 * must match an activity in this package's manifest, and the target folder must exist before the
 * PNG is written.
 */
package com.cyrira.lovecard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host: launches the manifest's launcher activity as Android does, draws
 * the home screen into target/home.png and prints its title and buttons. Run with
 * {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setPackage limits resolution to this app's own launcher entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

        View root = activity.getWindow().getDecorView();
        // The first child of android.R.id.content is the root of the inflated layout.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int width = root.getWidth();
        // Width is fixed to the window's, and height is left unspecified, so the page measures to
        // its full content height rather than the screen's.
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        View page = ((ViewGroup) content).getChildAt(0);
        // Only the page is laid out and drawn, at its measured size, so the bitmap matches it
        // exactly.
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(page.getMeasuredWidth(), page.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An opaque white fill goes under the page, so parts without a background do not come out
        // transparent in the PNG.
        canvas.drawColor(0xFFFFFFFF);
        page.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Started " + type.getSimpleName() + ", drawn into target/home.png");
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.txtTitle)).getText());
        printButtons(page);
    }

    /**
     * Walks the view tree. A Button prints its text. A clickable group counts as a tile whose
     * child 1 is its TextView label. Other groups are searched, and other views print nothing.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view.isClickable() && view instanceof ViewGroup) {
            System.out.println("Button: " + ((TextView) ((ViewGroup) view).getChildAt(1)).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
