/*
 * MessageHandler that stores its Context and leaves every record it receives untouched, doing no
 * work in handle.
 */
package unnamed;

import android.content.Context;

import com.dalsalix.messenger.message.MessageRecord;

public class IgnoreMessageHandler implements MessageHandler {

    private Context context;

    public IgnoreMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(final MessageRecord record) {
    }
}
