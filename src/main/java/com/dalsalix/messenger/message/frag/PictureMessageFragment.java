/*
 * Renders image messages as thumbnails, opens a photo gallery on tap and an operations dialog on
 * long press. bindView clears the old bitmap, applies the stored width and height and loads the
 * thumbnail URL with a loading indicator. It then tags the content view with the message and its
 * retryCount. onClick passes the message's conversationId and that retryCount to the gallery, and
 * onLongClick shows the filtered operations menu.
 */
package com.dalsalix.messenger.message.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.ui.picture.PhotoGalleryAct;
import com.dalsalix.messenger.views.ChatImageView;

import java.util.ArrayList;
import java.util.List;

import com.dalsalix.linyi.R;
import unnamed.ChatMessage;
import unnamed.MessageOperationDialog;

public class PictureMessageFragment extends MessageFragment implements MessageRenderer {

    @Override
    public String getMessageType() {
        return "image/url";
    }

    @Override
    public View createView(ChatMessage conversation, int renderType) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = null;
        // renderType 1 gives the left layout, 2 the right, and any other value null.
        if (renderType == 1) {
            contentView = inflater.inflate(R.layout.chat_message_picture_left, null);
        } else if (renderType == 2) {
            contentView = inflater.inflate(R.layout.chat_message_picture_right, null);
        }
        return contentView;
    }

    @Override
    public void bindView(View view, ChatMessage message, int renderType) {
        super.bindCommonViews(view, message, renderType);
        ChatImageView image = (ChatImageView) view.findViewById(R.id.image);
        ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading);

        // Only the image handling is guarded; picLayout below is used without a null check.
        if (image != null) {

            // Clearing first keeps the previous message's bitmap from showing while the new
            // thumbnail loads.
            image.setImageBitmap(null);

            PIMEMessage.BodyIMG bodyIMG = message.getImageBody();
            // The size is applied only when both dimensions are non-zero; otherwise the view keeps
            // whatever size it already had.
            if (bodyIMG.getWidth() != 0 && bodyIMG.getHeight() != 0){
                image.setImageSize(bodyIMG.getWidth(),bodyIMG.getHeight());
            }

            // The thumbnail URL is loaded here, not the full image.
            image.setImageUrl(message.getImageBody().getThumburl(),message,iv_loading);
            image.setMessagePosition(message.retryCount);
        }
        View picLayout = view.findViewById(R.id.content);
        // retryCount is stored both as the position tag and, on click, as the gallery's "id"
        // extra.
        picLayout.setTag(R.id.position, message.retryCount);
        picLayout.setTag(R.id.packet, message);
        picLayout.setOnLongClickListener(this);
        picLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.content ) {
            if (getFragmentManager().findFragmentById(R.id.list) instanceof MessageListFragment){
                ChatMessage packet = (ChatMessage) v.getTag(R.id.packet);
                Intent intFilter = new Intent(getActivity(), PhotoGalleryAct.class);
                // The gallery receives the conversationId under "jid" and retryCount under "id".
                intFilter.putExtra("jid", packet.conversationId);
                intFilter.putExtra("id", packet.retryCount);
                startActivity(intFilter);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        super.onLongClick(v);
        if (v.getId() == R.id.content) {
            if (getFragmentManager().findFragmentById(R.id.list) instanceof MessageListFragment){
                final ChatMessage packet = (ChatMessage) v.getTag(R.id.packet);
                // Builds the menu from the shared items array, dropping entries equal to the
                // literal below.
                String[] resType = getActivity().getResources().getStringArray(R.array.message_text_items);
                List<String> newMsgItems = new ArrayList<String>();
                for (int i = 0; i < resType.length; i++) {
                    if(!resType[i].equals("复制消息"))
                        newMsgItems.add(resType[i]);
                }
                // Sized for one removed entry; toArray allocates its own array if the list is
                // larger.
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
        // Returning true consumes the long press so the tap handler does not also run.
        return true;
    }
}
