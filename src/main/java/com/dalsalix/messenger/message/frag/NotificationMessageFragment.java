/*
 * Renders notification messages with a single layout for every type and shows the notice's
 * response text. A tap on the text opens the notice URL from a background thread. URLs whose
 * imeEntry query parameter equals "receiveNotify" and whose host LinkTextView.isChatHost accepts
 * get session and device parameters appended first.
 */
package com.dalsalix.messenger.message.frag;

import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.messenger.AppGlobals;
import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.utils.DevUtilC;
import com.dalsalix.messenger.widget.LinkTextView;

import unnamed.AppSession;
import unnamed.ChatMessage;
import com.dalsalix.linyi.R;
import unnamed.ShareHelper;

public class NotificationMessageFragment extends MessageFragment implements MessageRenderer {

    @Override
    public View createView(ChatMessage message, int type) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The type argument is ignored; incoming and outgoing notices share one layout.
        view = inflater.inflate(R.layout.chat_message_notification, null);

        return view;
    }

    @Override
    public void bindView(View view, ChatMessage message, int type) {
        super.bindCommonViews(view, message, type);

        TextView tv = (TextView) view
                .findViewById(R.id.content);
        tv.setText(message.getUrlNoticeBody().getResponseMessage());
        // The packet tag lets onClick recover the message from the tapped view.
        tv.setTag(R.id.packet, message);
        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // The superclass handles only avatar taps, so at most one of the two branches acts on a
        // given view.
        super.onClick(view);
        if (view.getId() == R.id.content) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.list);
            if (fragment instanceof MessageListFragment) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ChatMessage message = (ChatMessage) view.getTag(R.id.packet);
                        String url = message.getUrlNoticeBody().getUrl();
                        // getQueryParameter returns null when the parameter is absent, and the
                        // null check covers that case.
                        String imeEntry = Uri.parse(url).getQueryParameter("imeEntry");//获得关键字

                        if (imeEntry != null && imeEntry.equals("receiveNotify") && LinkTextView.isChatHost(url)) {
                            // Each parameter is appended with a leading "&", so the URL is
                            // expected to have a query already, as the imeEntry match implies.
                            StringBuffer sb = new StringBuffer();
                            sb.append("&imeXsid=" + AppSession.session.currentUser.getXsid());
                            sb.append("&imeJid=" + AppSession.session.currentUser.userBuilder.getJid());
                            sb.append("&imeRole=" + AppGlobals.channel);
                            // A failed version lookup skips only that parameter; the rest are
                            // still appended.
                            try {
                                sb.append("&imeClientVersion=" + DevUtilC.getVersionName(getActivity()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Spaces are removed from the device model before it goes into the
                            // URL.
                            sb.append("&imeDevice=" + Build.MODEL.replace(" ", "")).append("&imeDeviceOs=Android").
                                    append("&imeDeviceId=" + DevUtilC.getPhoneDeviceID(getActivity()));
                            url += sb.toString();
                        }
                        // The URL opens whether or not parameters were added, and the call runs on
                        // the background thread.
                        ShareHelper.getInstance().openUrl(getActivity(), url);
                    }
                }).start();

            }
        }
    }

    @Override
    public String getMessageType() {
        return "text/notice";
    }
}
