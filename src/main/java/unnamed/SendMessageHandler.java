/*
 * Sends a message described by a MessageRecord: a messageId of -1 means a new text to
 * record.receiver, and any other id loads the stored ChatMessage with that id and sends it again,
 * both through the session's notificationManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalsalix.messenger.message.MessageRecord;
import com.dalsalix.messenger.message.MessageSendCallback;

public class SendMessageHandler implements MessageHandler {
    private Context context;

    public SendMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(MessageRecord record) {
        if (record.messageId == -1) {
            // receiver is cast to String, so a non-String receiver throws ClassCastException; an
            // empty or null receiver sends nothing.
            String receiver = (String) record.receiver;
            String text = record.text;
            if (!TextUtils.isEmpty(receiver)) {
                AppSession.session.notificationManager.sendMessage(receiver, text, null, new MessageSendCallback());
            }
        } else {
            int message = record.messageId;
            ChatMessage chatMessage = DbManager.userDao.findById(message);
            // An id with no stored message is skipped without any callback or error.
            if (chatMessage != null) {
                AppSession.session.notificationManager.sendMessage(chatMessage, new MessageSendCallback());
            }
        }
    }
}
