/*
 * Renders plain-text messages in a left or right bubble. It shows the body text followed by the
 * message's cts timestamp in parentheses.
 */
package com.dalsalix.messenger.message.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.utils.DateTimeUtilC;

import com.dalsalix.linyi.R;
import unnamed.ChatMessage;

public class PlainTextMessageFragment extends MessageFragment implements MessageRenderer {

    @Override
    public String getMessageType() {
        return "text/plain";
    }

    @Override
    public View createView(ChatMessage message, int renderType) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = null;
        // renderType 1 gives the left layout, 2 the right, and others null.
        if (renderType == 1) {
            contentView = inflater.inflate(R.layout.chat_message_text_left, null);
        } else if (renderType == 2) {
            contentView = inflater.inflate(R.layout.chat_message_text_right, null);
        }
        return contentView;
    }

    @Override
    public void bindView(View view, ChatMessage message, int renderType) {
        super.bindCommonViews(view, message, renderType);
        TextView txtView = (TextView) view.findViewById(R.id.content);
        // The timestamp comes from the packet builder's cts. For text "hi" and a formatted time T,
        // the bubble reads "hi(T)" with no space before the parenthesis.
        String cts = DateTimeUtilC.getTimeYYYYMMDDHHmmss(message.packetBuilder.getCts());
        txtView.setText(message.getTxtBody().getText()+"("+cts+")");
    }
}
