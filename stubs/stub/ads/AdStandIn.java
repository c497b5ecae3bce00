// Stand-in for the ad network, which is not here: an interstitial or rewarded ad is a plain
// dialog that says so; closing it goes on (and, for a rewarded ad, earns the reward).
package stub.ads;

import android.app.Activity;
import android.app.AlertDialog;

public class AdStandIn {
    public static void show(Activity activity, String kind, Runnable onClosed) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage("A stand-in for the " + kind + " ad.")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> {
                    if (onClosed != null) onClosed.run();
                })
                .show();
    }
}
