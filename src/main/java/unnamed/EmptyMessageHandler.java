/*
 * MessageHandler that keeps the Context it was built with and takes no action on any record it is
 * given.
 */
package unnamed;

import android.content.Context;

import com.dalsalix.messenger.message.MessageRecord;

public class EmptyMessageHandler implements MessageHandler {

    private Context context;

    public EmptyMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(MessageRecord record) {

    }
}
