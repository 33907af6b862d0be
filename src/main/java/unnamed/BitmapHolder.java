/*
 * Interface for objects that hand out a single Bitmap through getBitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapHolder {

    public Bitmap getBitmap();

}
