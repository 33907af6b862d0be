package unnamed;

import android.content.Context;

/**
 * The app's skin: a suffix added to resource names ("_normal"), so a skinned resource
 * "name_normal" is used in place of "name" when it exists.
 */
public class SkinManager {

    public static SkinManager instance = new SkinManager();

    private Context context;
    private boolean enabled;
    private String suffix = "";

    public SkinManager init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public void loadSkin(boolean enabled, String suffix) {
        this.enabled = enabled;
        this.suffix = suffix;
    }

    public String getSuffix() {
        return enabled ? suffix : "";
    }

    /**
     * Id of the skinned resource name+suffix of the given type, or of the plain name when the skin
     * has none.
     */
    public int getResourceId(String name, String type) {
        int id = 0;
        if (enabled) {
            id = context.getResources().getIdentifier(name + suffix, type, context.getPackageName());
        }
        if (id == 0) {
            id = context.getResources().getIdentifier(name, type, context.getPackageName());
        }
        return id;
    }
}
