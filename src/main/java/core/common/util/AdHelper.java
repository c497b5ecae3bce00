package core.common.util;

import android.app.Activity;

import stub.ads.AdStandIn;
import stub.billing.BillingStandIn;

/**
 * The exit ad: Back shows it (not for premium users), then closes the screen.
 */
public class AdHelper {
    private final Activity activity;
    private boolean prepared;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public void prepare() {
        // Premium status is checked here, not on Back. Without prepare, Back just finishes.
        prepared = !BillingStandIn.isPremium();
    }

    public void onBack() {
        if (prepared) {
            // finish runs as the ad's completion callback.
            AdStandIn.show(activity, "exit", activity::finish);
        } else {
            activity.finish();
        }
    }
}
