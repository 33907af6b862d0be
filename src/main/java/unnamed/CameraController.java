package unnamed;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.dalsalix.base.view.BaseApplication;

/**
 * Where on the screen the scanner looks: a centred square five eighths of the shorter screen
 * side.
 */
public class CameraController {

    private static CameraController instance;
    private Rect framingRect;

    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = BaseApplication.appContext.getResources().getDisplayMetrics();
            int size = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - size) / 2;
            int top = (dm.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }
}
