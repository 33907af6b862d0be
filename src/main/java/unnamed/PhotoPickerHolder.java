/*
 * Process-wide holder through which code reaches the PhotoPicker registered with setPicker.
 * getPicker returns null until one is set, and each later setPicker replaces it.
 */
package unnamed;

public class PhotoPickerHolder {
    private static PhotoPickerHolder instance;
    private PhotoPicker picker;
    public static PhotoPickerHolder getInstance() {
        if (instance == null) {
            synchronized (PhotoPickerHolder.class) {
                if (instance == null) {
                    instance = new PhotoPickerHolder();
                }
            }
        }

        return instance;
    }

    public PhotoPicker getPicker() {
        return picker;
    }

    public void setPicker(PhotoPicker picker) {
        this.picker = picker;
    }

}
