/*
 * Builds the whole screen in code, a title bar over a centred column of avatar, name, description
 * and join button, filled from the intent extras. A tap on the button calls join, which sends the
 * request through the session's group service and waits for its listener. On success it refreshes
 * the group, opens the group conversation and closes; otherwise it shows a failure toast and the
 * user can try again.
 */
package com.dalsalix.messenger.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.widget.CircleImageView;

import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.ChatMessage;
import unnamed.ImageLoader;
import unnamed.SendPacketListener;

/**
 * A group invitation (extras "groupJid", "groupName", "groupImg", "groupDescription"; "fromNative"
 * when opened from a chat message). Joining accepts the invitation (group action 407) and opens
 * the group chat.
 */
public class JoinGroupAct extends BaseAct {

    private static final int ACCEPT_INVITATION = 407;

    private String groupJid;
    private Button joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupJid = getIntent().getStringExtra("groupJid");
        String groupName = getIntent().getStringExtra("groupName");
        String groupImg = getIntent().getStringExtra("groupImg");
        String description = getIntent().getStringExtra("groupDescription");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        root.addView(titleBar);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // 24dp padding, e.g. 72 pixels at density 3; the avatar is 72dp square and the name gets
        // half this padding above it.
        int pad = (int) (density * 24);
        body.setPadding(pad, pad, pad, pad);
        CircleImageView avatar = new CircleImageView(this);
        int size = (int) (density * 72);
        body.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView nameText = new TextView(this);
        nameText.setGravity(Gravity.CENTER);
        nameText.setPadding(0, pad / 2, 0, 0);
        body.addView(nameText);
        TextView descriptionText = new TextView(this);
        descriptionText.setGravity(Gravity.CENTER);
        body.addView(descriptionText);
        joinButton = new Button(this);
        joinButton.setText("加入群聊");
        body.addView(joinButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(body);
        setContentView(root);

        titleBar.setTitle("群聊邀请");
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameText.setText(groupName);
        descriptionText.setText(description);
        // The group placeholder is set first and is only replaced when an image URL is present.
        avatar.setImageResource(R.drawable.ic_groupchat_holo);
        if (!TextUtils.isEmpty(groupImg)) {
            ImageLoader.getInstance().display(groupImg, avatar);
        }
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
    }

    private void join() {
        // Without a group id no request is sent and the button stays enabled.
        if (TextUtils.isEmpty(groupJid)) {
            return;
        }
        // Disabled while the request is pending so repeated taps do not send it again; every reply
        // enables it again.
        joinButton.setEnabled(false);
        AppSession.session.groupService.sendJoinRequest(groupJid, groupJid, ACCEPT_INVITATION, new SendPacketListener() {
            @Override
            public void onSendPacketResponse(int statusCode, ChatMessage chatMessage, PIMEMessage.SendPacketRspOrBuilder response) {
                // Success needs a response whose ret is 0; statusCode is not consulted, and a null
                // response counts as failure.
                final boolean ok = response != null && response.getRet() == 0;
                // The listener may be called off the main thread, so the view changes and
                // navigation are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joinButton.setEnabled(true);
                        if (ok) {
                            // The group is refreshed before its conversation opens with toJid set
                            // to the group, and finishing removes this screen from the back stack.
                            AppSession.session.groupService.refreshGroup(groupJid);
                            startActivity(new Intent(JoinGroupAct.this, IMEConversationMUDetailController.class)
                                    .putExtra("toJid", groupJid));
                            finish();
                        } else {
                            ToastAlone.showToast(JoinGroupAct.this, "加入群聊失败");
                        }
                    }
                });
            }
        });
    }
}
