/*
 * MessageHandler exposing its Context as a public field whose handle method performs no action on
 * the record.
 */
package unnamed;

import android.content.Context;

import com.dalsalix.messenger.message.MessageRecord;

public class PassiveMessageHandler implements MessageHandler {

    public Context context;

    public PassiveMessageHandler(Context context) {

        this.context = context;
    }

    @Override
    public void handle(MessageRecord r) {

    }

}
