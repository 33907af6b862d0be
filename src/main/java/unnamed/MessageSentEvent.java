package unnamed;

/**
 * Posted when a friend request message was sent.
 */
public class MessageSentEvent {
}
