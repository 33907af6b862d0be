package unnamed;

/**
 * Posted when the friend list was synced with the server.
 */
public class ContactsSyncedEvent {
}
