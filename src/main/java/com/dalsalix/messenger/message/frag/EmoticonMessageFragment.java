/*
 * Renders emoticon chat messages as an image bubble, using the left or right layout chosen by the
 * side code. The image comes from a bundled smiley drawable when the emoticon name matches one,
 * otherwise from the emoticon URL, otherwise a loading placeholder. The fragment itself is set as
 * the click and long-click listener on the content view.
 */
package com.dalsalix.messenger.message.frag;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.utils.emoji.EmojiSmileyParser;

import com.dalsalix.linyi.R;
import unnamed.ChatMessage;
import unnamed.ImageLoader;

public class EmoticonMessageFragment extends PlainTextMessageFragment implements MessageRenderer {

    @Override
    public String getMessageType() {
        return "text/emoticon";
    }

    @Override
    public View createView(ChatMessage chatMessage, int type){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = null;
        // Side code 1 inflates the left layout and 2 the right; any other value returns null, so
        // callers must pass one of these two.
        if (type == 1) {
            view = inflater.inflate(R.layout.chat_message_emoticon_left, null);
        }else if (type == 2) {
            view = inflater.inflate(R.layout.chat_message_emoticon_right, null);
        }
        return view;
    }

    @Override
    public void bindView(View view, ChatMessage entity, int type){
        super.bindCommonViews(view,entity,type);
        ImageView imageView = (ImageView) view.findViewById(R.id.content);
        PIMEMessage.BodyEMOTICON emot = entity.getEmoticonBody();


        if(imageView != null){
            // getSmileyResID returns 0 when the name has no bundled drawable; only then is the URL
            // tried, and with neither, the loading drawable is shown as a placeholder.
            int resID = EmojiSmileyParser.getInstance(getActivity()).getSmileyResID(emot.getEmoticonName());
            if (resID != 0) {
                imageView.setImageResource(resID);
            }else if (!TextUtils.isEmpty(emot.getEmoticonUrl())){
                ImageLoader.getInstance().display(entity.getEmoticonBody().getEmoticonUrl(), imageView);
            }else {
                imageView.setImageResource(R.drawable.bg_message_picture_loading);
            }
        }

        View contentView = view.findViewById(R.id.content);
        // The content view carries the bound message under R.id.packet and entity.retryCount under
        // R.id.position, so a click handler given this view can get both back from its tags.
        contentView.setTag(R.id.position, entity.retryCount);
        contentView.setTag(R.id.packet, entity);
        contentView.setOnLongClickListener(this);
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.content) {
            // 表情本身不响应点击
        }
    }
}
