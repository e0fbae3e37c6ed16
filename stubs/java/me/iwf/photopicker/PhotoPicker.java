// Stand-in for PhotoPicker (me.iwf.photopicker), not served by any registry: entry point and result keys.
package me.iwf.photopicker;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }
}
