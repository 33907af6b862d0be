/*
 * At startup, initializes preferences from the Context, then installs a PicassoImageLoader into
 * the shared ImageLoader.
 */
package unnamed;

import android.content.Context;

public class AppInitializer {
    public static void initialize(Context context) {
        PreferenceUtils.init2(context);
        ImageLoader.getInstance().setLoader(new PicassoImageLoader(context));
    }
}
