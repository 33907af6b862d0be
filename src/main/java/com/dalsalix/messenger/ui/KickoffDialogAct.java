/*
 * Shows the text from the "kickoffMsg" extra in a dialog layout with only the confirm button left
 * visible, and keeps that dialog up until the button is used. Outside taps are blocked in two
 * ways: setFinishOnTouchOutside stops the framework from closing the activity, and onTouchEvent
 * consumes down events that land beyond the window edge plus the touch slop.
 */
package com.dalsalix.messenger.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.dalsalix.messenger.notify.MessageNotifyer;

import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.QrCodeLauncher;

public class KickoffDialogAct extends Activity {

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        // Null when the extra is absent, and the message view then shows no text.
        String kickoffMsg = getIntent().getStringExtra("kickoffMsg");

        // Inflated without a parent, so layout parameters declared on the layout's root are
        // ignored.
        View dialogView = layoutInflater.inflate(R.layout.dialog_layout, null);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setVisibility(View.GONE);
        ((TextView) dialogView.findViewById(R.id.tv_message)).setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(R.id.tv_message)).setText(kickoffMsg);
        ((TextView) dialogView.findViewById(R.id.tv_message)).setGravity(Gravity.CENTER);
        ((TextView) dialogView.findViewById(R.id.tv_cancel)).setVisibility(View.GONE);
        // Hiding the centre separator along with the cancel button leaves the OK button alone in
        // the button row.
        dialogView.findViewById(R.id.view_serpate_center).setVisibility(View.GONE);
        ((TextView) dialogView.findViewById(R.id.tv_ok)).setText("我知道了");
        ((TextView) dialogView.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button signs the user out of this process, launches through
                // QrCodeLauncher and then clears the forced-offline notification.
                AppSession.session.logout();
                QrCodeLauncher.getInstance().launch(KickoffDialogAct.this);
                if (MessageNotifyer.instance != null) {
                    MessageNotifyer.instance.cancelNotification(MessageNotifyer.forceOfflineNotifyId);
                }
            }
        });

        setFinishOnTouchOutside(false);
        setContentView(dialogView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is tested, so the start of a gesture decides; later events of that
        // gesture go to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutsideTouch(this, event)) {
                // Consuming the event keeps the default Activity handling from acting on an
                // outside touch.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutsideTouch(Activity activity, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The slop widens the accepted area: with a slop of 24 and a 600-pixel-wide window, x from
        // -24 to 624 counts as inside and x = 630 as outside.
        final int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        final View decorView = activity.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
