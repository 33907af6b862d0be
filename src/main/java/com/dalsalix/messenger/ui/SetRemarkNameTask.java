package com.dalsalix.messenger.ui;

import android.app.Activity;

import unnamed.AccountHolder;
import unnamed.SetRemarkNameRequest;
import unnamed.SetRemarkNameResponse;
import unnamed.UserSyncService;

/**
 * Sends a remark name to the server (UserSyncService also posts RemarkNameEvent on success) and
 * then posts SetRemarkNameResponse.
 */
public class SetRemarkNameTask implements Runnable {

    private Activity activity;
    private SetRemarkNameRequest request;

    public SetRemarkNameTask(Activity activity, SetRemarkNameRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        new UserSyncService().updateRemarkName(request.friendJid, request.remarkName);
        AccountHolder.getCurrent().post(new SetRemarkNameResponse(request.friendJid, request.remarkName));
    }
}
