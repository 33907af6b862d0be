/*
 * Holds a remembered flag, username, password and raw bytes in one shared instance, created lazily
 * by the first getInstance call.
 */
package unnamed;

public class SessionData {
    public boolean remembered;
    public String username;
    public String password;
    public byte[] data;

    private static SessionData instance;

    public static SessionData getInstance(){
        if(instance == null)
            instance = new SessionData();
        return instance;
    }
}
