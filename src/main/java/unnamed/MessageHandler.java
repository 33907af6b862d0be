package unnamed;

import com.dalsalix.messenger.message.MessageRecord;

/**
 * Handles one outgoing message record.
 */
public interface MessageHandler {
    void handle(MessageRecord record);
}
