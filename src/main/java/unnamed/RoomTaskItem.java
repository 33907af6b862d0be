package unnamed;

import java.io.Serializable;

/**
 * A task of a group room: its id and the room's jid, as RoomTaskRunner submits them.
 */
public class RoomTaskItem implements Serializable {

    public String id;

    public String roomJid;
}
