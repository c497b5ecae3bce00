/*
 * Called from the reward popup's ad callback, before the popup closes.
 */
package core.app.common;

public interface RewardListener {
    void onRewarded();
}
