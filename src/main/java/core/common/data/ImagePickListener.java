/*
 * Reports the image addresses chosen in a picker, or that the picker was dismissed.
 */
package core.common.data;

public interface ImagePickListener {
    void onPicked(String[] selectedImages);

    void onCancel();
}
