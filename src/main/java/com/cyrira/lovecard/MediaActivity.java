/*
 * Base activity that runs the image picker and turns its result into a string array for
 * subclasses. pickImages and pickImagesWithMaxSize install a listener that forwards to the
 * onImagesPicked and onImagePickCancelled hooks. pickImagesWithListener stores that listener and
 * starts the picker, and onActivityResult routes request code 100 back to it. Each pick call
 * replaces the listener, so only the latest request receives the result.
 */
package com.cyrira.lovecard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import core.common.data.ImagePickListener;

import com.cyrira.imagepicker.model.Image;
import com.cyrira.imagepicker.ui.imagepicker.ImagePicker;

import java.util.ArrayList;

public abstract class MediaActivity extends BaseActivity {
    /**
     * Null until the first pick call, and results that arrive while it is null are dropped.
     */
    ImagePickListener imagePickerListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is treated as a picker result, while super runs for every code.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null && imagePickerListener != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                // A missing image list on RESULT_OK calls neither hook.
                if (images != null) {
                    // One slot per picked image, in picker order.
                    String[] selectedImages = new String[images.size()];
                    // From Android 10 on the picked images are passed on as URIs instead of file paths
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        for (int i = 0; i < images.size(); i++) {
                            Uri uri = images.get(i).getUri();
                            selectedImages[i] = String.valueOf(uri);
                        }
                    } else {
                        for (int i = 0; i < images.size(); i++)
                            selectedImages[i] = images.get(i).getPath();
                    }

                    imagePickerListener.onPicked(selectedImages);
                }
            } else if (resultCode == Activity.RESULT_CANCELED && imagePickerListener != null) {
                imagePickerListener.onCancel();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The default hooks do nothing, and subclasses override them to react.
     */
    protected void onImagePickCancelled() {

    }

    protected void onImagesPicked(String[] selectedImages) {
    }

    /**
     * A max size above 1 allows several images.
     */
    public void pickImagesWithMaxSize(int maxSize) {
        this.pickImagesWithListener(maxSize > 1, new ImagePickListener() {
            @Override
            public void onCancel() {
                onImagePickCancelled();
            }

            @Override
            public void onPicked(String[] selectedImages) {
                onImagesPicked(selectedImages);
            }
        }, maxSize);
    }

    /**
     * Fixed limit of 9, passed even when multi is false.
     */
    public void pickImages(boolean multi) {
        this.pickImagesWithListener(multi, new ImagePickListener() {
            @Override
            public void onCancel() {
                onImagePickCancelled();
            }

            @Override
            public void onPicked(String[] selectedImages) {
                onImagesPicked(selectedImages);
            }
        }, 9);
    }

    public void pickImagesWithListener(boolean multi, ImagePickListener listener) {
        pickImagesWithListener(multi, listener, 9);
    }

    public void pickImagesWithListener(boolean multi, ImagePickListener listener, int maxSize) {
        // Stored before the picker starts so onActivityResult can reach it.
        this.imagePickerListener = listener;
        String adsUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // For premium users an empty unit id is handed to the builder instead.
        if (isPremium()) {
            adsUnitId = "";
        }
        ImagePicker.Builder builder = ImagePicker.with(this);

        builder.setFolderMode(true);
        builder.setShowCamera(false);
        builder.setFolderTitle("Album");
        builder.setMultipleMode(multi);
        builder.setAdUnitId(adsUnitId);
        builder.setMaxSize(maxSize);
        builder.setAlwaysShowDoneButton(true);
        builder.start();
    }
}
