/*
 * MessageHandler that stores its Context and does nothing when asked to handle a record.
 */
package unnamed;

import android.content.Context;

import com.dalsalix.messenger.message.MessageRecord;

public class NullMessageHandler implements MessageHandler {
	private Context context;

	public NullMessageHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handle(final MessageRecord record) {
	}
}
