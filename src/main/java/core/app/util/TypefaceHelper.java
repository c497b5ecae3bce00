/*
 * Applies the same bold italic serif title face as UiHelper, under another name.
 */
package core.app.util;

import android.content.Context;
import android.widget.TextView;

import core.common.util.UiHelper;

public class TypefaceHelper {
    public static void applyTypeface(TextView textView, Context context) {
        UiHelper.applyTitleFont(textView, context);
    }
}
