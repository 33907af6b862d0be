/*
 * Renders a message with the plain-text bubble layouts but shows a fixed resource string instead
 * of any content. It reports a null message type and attaches only a long-click listener.
 */
package com.dalsalix.messenger.message.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.messenger.message.MessageRenderer;

import com.dalsalix.linyi.R;
import unnamed.ChatMessage;

public class UnknownMessageFragment extends MessageFragment implements MessageRenderer {

    @Override
    public String getMessageType() {
        // Returns null rather than a type string like the other renderers.
        return null;
    }

    @Override
    public View createView(ChatMessage conversation, int renderType) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = null;
        // Reuses the text layouts: renderType 1 is left, 2 is right, and anything else gives null.
        if (renderType == 1){
            contentView = inflater.inflate(R.layout.chat_message_text_left, null);

        } else if (renderType == 2){
            contentView = inflater.inflate(R.layout.chat_message_text_right, null);

        }
        return contentView;
    }

    @Override
    public void bindView(View view, ChatMessage message, int renderType) {
        super.bindCommonViews(view, message, renderType);
        TextView txtView = (TextView) view.findViewById(R.id.content);
        txtView.setText(getActivity().getResources().getString(R.string.showing_unknown));
        // Only a long-click listener is attached; no click listener and no message tag are set in
        // this class.
        txtView.setOnLongClickListener(this);
    }

}
