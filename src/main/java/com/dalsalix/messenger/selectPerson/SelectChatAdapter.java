/*
 * Lists share targets as rows of the peer-info layout and turns a tap into a confirm dialog, then
 * into share(), which picks its branch from the shareMsgType fixed at construction. The group
 * branch reads the group extras from the hosting activity's own Intent and builds an invitation
 * URL. It then hands that URL, with the handler, to a ShareGroupTask run on ApplicationC.executor.
 * The other branch forwards through TransferMessageUtil and tells the ShareCallback. The adapter
 * holds the list it is given, so setData only swaps the reference, and the caller must then ask
 * the list view to redraw.
 */
package com.dalsalix.messenger.selectPerson;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.utils.EscapeUnescape;
import com.dalsalix.messenger.utils.TransferMessageUtil;
import com.dalsalix.messenger.widget.PeerInfoLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtils;
import unnamed.ServerUrls;
import unnamed.ShareGroupTask;

/**
 * The chats SelectChatAct offers. Tapping one asks for confirmation and then shares:
 * shareMsgType 2 sends the group invitation whose "shareGroupJid", "shareGroupName" and
 * "shareGroupImg" the picker was started with (the handler gets 2000 / 2001); shareMsgType 3
 * forwards the message chosen in SelectPersonAct and closes through the callback.
 */
public class SelectChatAdapter extends BaseAdapter {

    private List<SelectChatItem> items;
    private Activity activity;
    private ShareCallback callback;
    private int shareMsgType;
    private Handler handler;
    private LayoutInflater inflater;

    public SelectChatAdapter(List<SelectChatItem> items, Activity activity, ShareCallback callback, int shareMsgType,
                             Handler handler) {
        // A null list becomes an empty one, so getCount and getView start from a usable list.
        // setData below does no such substitution, which is why getCount checks for null again.
        this.items = items == null ? new ArrayList<SelectChatItem>() : items;
        this.activity = activity;
        this.callback = callback;
        this.shareMsgType = shareMsgType;
        this.handler = handler;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setData(List<SelectChatItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions; they name no chat.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back as they were, so every per-row setting below is applied again on
        // each bind, including the three hidden views and the click listener.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_simple_peerinfo, parent, false);
        final SelectChatItem item = items.get(position);
        view.findViewById(R.id.catalog).setVisibility(View.GONE);
        view.findViewById(R.id.catalog_sub).setVisibility(View.GONE);
        view.findViewById(R.id.arrow).setVisibility(View.GONE);
        final PeerInfoLayout peerInfo = (PeerInfoLayout) view.findViewById(R.id.peerinfolayout);
        peerInfo.setBareJID(item.jid, item.isGroup);
        // The listener is replaced on each bind and captures this position's item, so a recycled
        // row never keeps the chat of the row it used to show.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name in the question is read from the row's PeerInfoLayout when the row is
                // tapped, so it is whatever that view shows at that moment.
                DialogUtils.showConfirmDialog(activity, "发送", "提示",
                        "确定发送给 " + peerInfo.getName().getText() + " ?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                share(item);
                            }
                        });
            }
        });
        return view;
    }

    private void share(SelectChatItem item) {
        // Any value other than 2 takes the forwarding branch, not only 3.
        if (shareMsgType == 2) {
            Intent intent = activity.getIntent();
            String groupJid = intent.getStringExtra("shareGroupJid");
            String groupName = intent.getStringExtra("shareGroupName");
            String groupImg = intent.getStringExtra("shareGroupImg");
            String url;
            try {
                // Each value is URL-encoded and then passed through EscapeUnescape.escape. Name
                // and image fall back to an empty string, but a null groupJid is not replaced, so
                // encode throws and the catch reports 2001 with no task started.
                url = ServerUrls.getShareGroupUrl()
                        + "groupJid=" + EscapeUnescape.escape(URLEncoder.encode(groupJid, "utf-8"))
                        + "&groupName=" + EscapeUnescape.escape(URLEncoder.encode(groupName == null ? "" : groupName, "utf-8"))
                        + "&groupImg=" + EscapeUnescape.escape(URLEncoder.encode(groupImg == null ? "" : groupImg, "utf-8"))
                        + "&clientPackageName=" + activity.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2001);
                return;
            }
            String text = "邀请你加入群聊:" + (TextUtils.isEmpty(groupName) ? "" : groupName);
            // The send runs on the shared executor, and only the handler hears of its outcome; the
            // callback is not called on this branch.
            ApplicationC.executor.execute(new ShareGroupTask(item.jid, groupName, text, url, groupImg, handler));
        } else {
            // The forward runs on the calling thread, then the callback lets the picker close; a
            // null callback just skips that step.
            TransferMessageUtil.getInstance().trasnfer(item.jid, activity);
            if (callback != null) {
                callback.onShareDone();
            }
        }
    }
}
