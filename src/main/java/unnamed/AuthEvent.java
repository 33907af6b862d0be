package unnamed;

/**
 * New verification (friend request) messages: available true shows the notice, false clears it.
 */
public class AuthEvent {
    public boolean available;

    public AuthEvent() {
    }

    public AuthEvent(boolean available) {
        this.available = available;
    }
}
