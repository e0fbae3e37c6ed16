// Stand-in for PhotoPicker (me.iwf.photopicker), not served by any registry: options are accepted, one image is picked through the system picker.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPickerBuilder {
    public PhotoPickerBuilder setPhotoCount(int count) {
        return this;
    }

    public PhotoPickerBuilder setShowCamera(boolean show) {
        return this;
    }

    public PhotoPickerBuilder setShowGif(boolean show) {
        return this;
    }

    public PhotoPickerBuilder setPreviewEnabled(boolean enabled) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class), requestCode);
    }
}
