package unnamed;

import android.content.Context;

public class AppInitializer {
    public static void initialize(Context context) {
        // Preferences are initialised before the image loader is registered.
        PreferenceUtils.init(context);
        aax.a().a(new PicassoImageLoader(context));
    }
}
