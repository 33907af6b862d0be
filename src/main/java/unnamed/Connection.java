package unnamed;

/**
 * The session's RPC connection settings: the xsid it signs in with, and its state ("-1" once a
 * sign-in has been verified and the connection is to be (re)made).
 */
public class Connection {

    public Config config = new Config();

    private String state = "0";

    public synchronized void setState(String state) {
        this.state = state;
    }

    public synchronized String getState() {
        return state;
    }

    public static class Config {
        public Credentials credentials = new Credentials();
    }

    public static class Credentials {
        private String xsid;

        public synchronized String getXsid() {
            return xsid;
        }

        public synchronized void setXsid(String xsid) {
            this.xsid = xsid;
        }
    }
}
