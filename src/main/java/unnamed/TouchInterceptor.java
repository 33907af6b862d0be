/*
 * Contract for deciding whether a MotionEvent should be intercepted.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchInterceptor {

    public boolean intercept(MotionEvent ev);

}
