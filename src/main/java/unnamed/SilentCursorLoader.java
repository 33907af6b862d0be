/*
 * CursorLoader whose onStopLoading is overridden to do nothing, so stopping the loader does not
 * cancel a load that is already running.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

public class SilentCursorLoader extends CursorLoader {

    public SilentCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }


    @Override
    protected void onStopLoading() {
    }

}
