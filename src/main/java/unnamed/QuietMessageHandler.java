/*
 * MessageHandler holding a public Context field; its handle method leaves each record unprocessed.
 */
package unnamed;

import android.content.Context;

import com.dalsalix.messenger.message.MessageRecord;

public class QuietMessageHandler implements MessageHandler {

    public Context context;

    public QuietMessageHandler(Context context) {

        this.context = context;
    }

    @Override
    public void handle(MessageRecord r) {

    }

}
