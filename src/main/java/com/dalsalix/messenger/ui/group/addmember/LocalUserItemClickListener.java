/*
 * Opens the profile of the LocalUser in the tapped row, in view-only mode, for any list whose
 * items are LocalUser.
 */
package com.dalsalix.messenger.ui.group.addmember;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalsalix.messenger.ui.ProfileAct;

import unnamed.LocalUser;

/**
 * Opens the profile of the tapped user.
 */
public class LocalUserItemClickListener implements AdapterView.OnItemClickListener {

    private Activity activity;

    public LocalUserItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent, so the position is resolved by the parent's
        // adapter; every item in the list must be a LocalUser.
        LocalUser user = (LocalUser) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, ProfileAct.class);
        intent.putExtra("self_jid", user.jid);
        intent.putExtra("canOperate", false);
        activity.startActivity(intent);
    }
}
