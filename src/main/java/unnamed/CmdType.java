package unnamed;

/**
 * The packet kind, one byte after the packet header. request and notify come from either side
 * (a request wants a reply or error, a notify none); reply and error answer a request by its
 * sequence; ping is answered by a reply holding the server time; regntf registers the device;
 * pull asks the server to push what is waiting.
 */
public enum CmdType {
    request(0),
    reply(1),
    notify(2),
    error(3),
    ping(4),
    regntf(5),
    pull(6);

    private final int code;

    CmdType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
