/*
 * Exposes the ServerUrls instance, fetched once when this class loads.
 */
package unnamed;

public class ManagerHolder {
    public static ServerUrls manager = ServerUrls.getInstance();
}
