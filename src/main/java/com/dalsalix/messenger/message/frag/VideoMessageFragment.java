/*
 * Renders video messages as a fixed-size preview frame, plays the video on tap and shows an
 * operations dialog on long press. bindView sizes the preview and loads either a network frame URL
 * or the raw video path. It tags the image view itself with the message. onClick and onLongClick
 * therefore check R.id.image, not R.id.content as the other card renderers do.
 */
package com.dalsalix.messenger.message.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.message.sendpanel.video.VideoPlayActivity;
import com.dalsalix.messenger.views.ChatImageView;

import java.util.ArrayList;
import java.util.List;

import com.dalsalix.linyi.R;
import unnamed.ChatMessage;
import unnamed.MessageOperationDialog;

public class VideoMessageFragment extends MessageFragment implements MessageRenderer{

    @Override
    public String getMessageType() {
        return "video/mp4";
    }

    @Override
    public View createView(ChatMessage conversation, int renderType) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = null;
        // renderType 1 gives the left layout, 2 the right, and any other value null.
        if (renderType == 1) {
            contentView = inflater.inflate(R.layout.chat_message_video_left, null);
        } else if (renderType == 2) {
            contentView = inflater.inflate(R.layout.chat_message_video_right, null);
        }
        return contentView;
    }

    @Override
    public void bindView(View view, ChatMessage message, int renderType) {
        super.bindCommonViews(view, message, renderType);
        ChatImageView video = (ChatImageView) view.findViewById(R.id.image);
        ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        // Every preview uses the same 480x640 size, whatever the video's real dimensions.
        Point size = getPreviewSize();
        video.setImageSize(size.x, size.y);
        // Network URLs get a frame query appended whose w/h values match the preview size, e.g.
        // "x.mp4" becomes "x.mp4?vframe/png/offset/1/w/480/h/640". Non-network paths are passed
        // unchanged.
        if(URLUtil.isNetworkUrl(message.getVideoBody().getVideourl())){
            video.setVideoImageUrl(String.format("%s%s", message.getVideoBody().getVideourl(), "?vframe/png/offset/1/w/480/h/640"), message,iv_loading);
        }else{
            video.setVideoImageUrl(message.getVideoBody().getVideourl(), message,iv_loading);
        }

        // Tags and listeners go on the image view, so click handling keys on R.id.image.
        video.setTag(R.id.position, message.retryCount);
        video.setTag(R.id.packet, message);
        video.setOnClickListener(this);
        video.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.image) {
            if (getFragmentManager().findFragmentById(R.id.list) instanceof MessageListFragment){
                ChatMessage packet = (ChatMessage) v.getTag(R.id.packet);
                // The player receives the video URL, the packet's srccts and the conversationId as
                // the file name.
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                intent.putExtra("url", packet.getVideoBody().getVideourl());
                intent.putExtra("timestamp", packet.packetBuilder.getSrccts());
                intent.putExtra("fileName", packet.conversationId);
                // Started through getActivity(), unlike the other renderers, which call
                // startActivity on the fragment.
                getActivity().startActivity(intent);

            }
        }
    }

    // Fixed preview size for video thumbnails
    private Point getPreviewSize(){
        // A new Point is built on each call, so callers can change it freely.
        Point size = new Point();
        size.x = 480;
        size.y = 640;
        return size;
    }

    @Override
    public boolean onLongClick(View v) {
        super.onLongClick(v);
        if (v.getId() == R.id.image) {
            if (getFragmentManager().findFragmentById(R.id.list) instanceof MessageListFragment){
                final ChatMessage packet = (ChatMessage) v.getTag(R.id.packet);
                // The menu is the shared items array minus entries equal to the literal below.
                String[] resType = getActivity().getResources().getStringArray(R.array.message_text_items);
                List<String> newMsgItems = new ArrayList<String>();
                for (int i = 0; i < resType.length; i++) {
                    if(!resType[i].equals("复制消息"))
                        newMsgItems.add(resType[i]);
                }
                // Sized for one removed entry; toArray allocates its own array if more items
                // remain.
                final String[] newItems = newMsgItems.toArray(new String[resType.length-1]);
                MessageOperationDialog adialog = new MessageOperationDialog(getActivity(), R.style.msgDialog);

                adialog.setItemsAndListener(newItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only index 0 of the filtered menu acts, sharing the message.
                        if(which==0)
                        {
                            shareMessage(packet);
                        }
                    }
                });
                adialog.show();
            }
        }
        // Returning true consumes the long press so no tap is dispatched after it.
        return true;
    }
}
