/*
 * Renders image-and-text card messages from the message's URL body. bindView shows the title, the
 * summary and an optional picture, and stores the message on the content view as a tag. onClick
 * reads that tag back and opens the body's URL.
 */
package com.dalsalix.messenger.message.frag;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.message.MessageSender;

import unnamed.ChatMessage;
import unnamed.ImageOptions;
import unnamed.ImageOptions.DisplayOptionsBuilder;
import unnamed.ImageLoader;
import com.dalsalix.linyi.R;
import unnamed.ShareHelper;

/**
 * 图文混合消息的消息渲染
 */
public class ImageTextMesssageFragment extends MessageFragment implements MessageRenderer {
    @Override
    public View createView(ChatMessage message, int type) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Type 1 inflates the left layout and type 2 the right one; any other type returns null.
        if (type == 1) {
            view = inflater.inflate(R.layout.chat_message_imagetext_left, null);
        } else if (type == 2) {
            view = inflater.inflate(R.layout.chat_message_imagetext_right, null);
        }

        return view;
    }

    @Override
    public void bindView(View view, ChatMessage message, int type) {
        super.bindCommonViews(view, message, type);
        ImageView imageView = view.findViewById(R.id.iv_image_url);
        TextView tv_title = view.findViewById(R.id.tv_image_title);
        TextView tv_summary = view.findViewById(R.id.tv_iamge_summary);

        // Title and summary are set even when empty, clearing any text a reused view still showed.
        tv_title.setText(message.getUrlBody().getTitle());
        tv_summary.setText(message.getUrlBody().getSummary());


        // The picture is loaded only when an image URL is present. Both branches of each
        // conditional pick the same drawable, so group and one-to-one chats get the same loading
        // and error images.
        if(!TextUtils.isEmpty(message.getUrlBody().getImgurl())){
            DisplayOptionsBuilder displayOptionBuilder = new DisplayOptionsBuilder();
            ImageOptions options = displayOptionBuilder.setLoadingImage(
                    MessageSender.isGroupMessage(message) ? R.drawable.bg_message_picture_loading
                            : R.drawable.bg_message_picture_loading)
                    .setErrorImage(MessageSender.isGroupMessage(message) ? R.drawable.bg_message_picture_loading
                            : R.drawable.bg_message_picture_loading).build();
            ImageLoader.getInstance().displayWithOptions(message.getUrlBody().getImgurl(), imageView, options);
        }

        // The position tag holds retryCount and the packet tag holds the message, which onClick
        // needs to find its URL.
        View content = view.findViewById(R.id.content);
        content.setTag(R.id.position, message.retryCount);
        content.setTag(R.id.packet, message);
        content.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.content) {
            // The tap is ignored unless the fragment in the list container is a
            // MessageListFragment.
            Fragment fragment = getFragmentManager().findFragmentById(R.id.list);
            if (fragment instanceof MessageListFragment) {
                ChatMessage message = (ChatMessage) view.getTag(R.id.packet);
                String url = message.getUrlBody().getUrl();
                // The body's URL is handed to ShareHelper without changes.
                ShareHelper.getInstance().openUrl(getActivity(), url);
            }
        }
    }

    @Override
    public String getMessageType() {
        return "image/text";
    }
}
