/*
 * A no-argument callback; MainActivity adapts it to the reward popup's listener.
 */
package core.common.data;

public interface ActionCallback {
    void onAction();
}
