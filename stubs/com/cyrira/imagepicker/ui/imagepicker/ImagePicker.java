// Stand-in for the outside image-picker library (which cannot be had here), written from its callers.
package com.cyrira.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        Builder(Activity activity) {
            this.activity = activity;
            intent = new Intent(activity, ImagePickerActivity.class);
        }

        public Builder setFolderMode(boolean folderMode) {
            intent.putExtra("folderMode", folderMode);
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            intent.putExtra("showCamera", showCamera);
            return this;
        }

        public Builder setFolderTitle(String folderTitle) {
            intent.putExtra("folderTitle", folderTitle);
            return this;
        }

        public Builder setMultipleMode(boolean multipleMode) {
            intent.putExtra("multipleMode", multipleMode);
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            intent.putExtra("adUnitId", adUnitId);
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            intent.putExtra("maxSize", maxSize);
            return this;
        }

        public Builder setAlwaysShowDoneButton(boolean alwaysShowDoneButton) {
            intent.putExtra("alwaysShowDoneButton", alwaysShowDoneButton);
            return this;
        }

        public void start() {
            activity.startActivityForResult(intent, 100);
        }
    }
}
