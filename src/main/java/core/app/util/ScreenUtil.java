/*
 * Returns the dp-to-pixel factor; callers multiply, e.g. 64 times 2.0 gives 128 px.
 */
package core.app.util;

import android.content.Context;

public class ScreenUtil {
    public static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
