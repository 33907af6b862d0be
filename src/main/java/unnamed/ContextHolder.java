/*
 * Holds one UserList, created with the holder and publicly replaceable.
 */
package unnamed;

public class ContextHolder {
    public UserList state = new UserList();
}
