package unnamed;

/**
 * Posted once the user has signed out and the session state is cleared.
 */
public class LogoutEvent {
}
