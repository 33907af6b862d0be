/*
 * Creates the SQLite schema for the tables IMEUser, IMEMessagePacket, IMEConversation, IMEGroup,
 * IMEGroupMember, IMEGroupNotice, IMERoomConfig, IMEVCard and IMEOrg, and keeps one instance of
 * each data-access class in static fields. The static context must be assigned before the
 * constructor runs, because every helper except JidSyncHelper receives it. isReady checks for
 * exactly that by testing context and userDao. tableContains lets callers probe a table's stored
 * CREATE statement for a column name.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbManager {

    /**
     * Must be set before new DbManager() is called: the constructor passes it into the helpers,
     * and isReady returns false while it is null.
     */
    public static Context context;
    public static DbManager instance;

    /**
     * Every static helper below is filled only by the constructor, and a second construction
     * replaces all of them with new objects.
     */
    public static VCardDatabase noticeDao;
    public static UserDatabase conversationDao;
    public static ConversationQuery messageDao;
    public static TokenDatabase extraDao;
    public static RoomConfigDatabase vcardDao;
    public static OrgDatabase roomConfigDao;
    public static DateFormats orgDao;
    public static GroupMemberDao groupMemberDao;
    public static JidSyncHelper groupDao;
    public static ConversationDao userDao;

    public DbManager(){
        userDao = new ConversationDao(context);
        messageDao = new ConversationQuery(context);
        groupDao = new JidSyncHelper();
        conversationDao = new UserDatabase(context);
        groupMemberDao = new GroupMemberDao(context);
        noticeDao = new VCardDatabase(context);
        roomConfigDao = new OrgDatabase(context);
        orgDao = new DateFormats(context);
        vcardDao = new RoomConfigDatabase(context);
        extraDao = new TokenDatabase(context);
    }

    public static void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){

    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on a database that already has the
     * schema changes nothing. It also never alters an existing table, so a column added to one of
     * these statements does not reach databases that were created earlier.
     */
    public static void createTables(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS IMEUser ('id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 'jid' TEXT NOT NULL," +
                "'photoUrl' TEXT,'thumbUrl' TEXT,'username' TEXT," +
                "'xsid' TEXT,'nickname' TEXT,'signature' TEXT," +
                "'type' TEXT,'email' TEXT,'mobile' TEXT,'tag' INTEGER,'version' integer(13,0),'pinyin' TEXT, 'firstletter' TEXT, 'remark' TEXT)");
        // The unique index rejects a second IMEUser row with the same jid, unless the insert names
        // its own conflict strategy.
        db.execSQL("CREATE UNIQUE INDEX if not exists select_jid_idx ON IMEUser(jid)");
        db.execSQL("CREATE INDEX if not exists select_nickname_idx ON IMEUser(nickname)");
        db.execSQL("CREATE INDEX if not exists select_signature_idx ON IMEUser(signature)");
        db.execSQL("CREATE INDEX if not exists select_email_idx ON IMEUser(email)");
        db.execSQL("CREATE INDEX if not exists select_mobile_idx ON IMEUser(mobile)");

        db.execSQL("CREATE TABLE if not exists 'IMEMessagePacket' ('id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "'peerid' text,'text' text,'srcid' text NOT NULL,'dstid' text NOT NULL," +
                "'packettype' integer NOT NULL,'bodytype' integer NOT NULL,'srccts' integer(13,0)," +
                "'cts' integer(13,0),'serverid' integer(20,0),'random' text," +
                "'srcdeviceid' text,'lastsyncwithserver' integer(13,0),'uts' integer(13,0)," +
                "'thumbnailsize' text,'bodyurl' text,'status' integer,'sendStatus' integer," +
                "'voiceStatus' integer,'body' blob,'dealedState' integer not null default 0)");
        // Uniqueness covers the triple peerid, serverid and cts, so two packets may share a
        // serverid if peerid or cts differ. SQLite treats NULLs as distinct in a unique index, so
        // rows with a null serverid never collide.
        db.execSQL("CREATE UNIQUE INDEX if not exists select_unique_idx ON IMEMessagePacket(peerid,serverid,cts)");
        db.execSQL("CREATE INDEX if not exists select_peer_idx ON IMEMessagePacket(peerid)");
        db.execSQL("CREATE INDEX if not exists select_serverid_idx ON IMEMessagePacket(serverid)");
        db.execSQL("CREATE INDEX if not exists select_srccts_idx ON IMEMessagePacket(cts)");
        db.execSQL("CREATE INDEX if not exists select_random_idx ON IMEMessagePacket(random)");
        db.execSQL("CREATE INDEX if not exists select_bodytype_idx ON IMEMessagePacket(peerid,bodytype)");

        db.execSQL("CREATE TABLE if not exists IMEConversation ('id' integer NOT NULL PRIMARY KEY AUTOINCREMENT,'maxserverid' integer(20,0)," +
                "'maxsyncid' integer,'lastpackettime' integer(13,0),'ownerid' text," +
                "'otherid' text,'syncmsgts' integer(13,0),'readmaxid' integer(20,0)," +
                "'display' integer,'muted' integer,'fixedtop' integer," +
                "'cts' integer(13,0),'uts' integer(13,0),'lastsyncwithserver' integer," +
                "'toptime' integer)");
        // Allows one conversation row per (ownerid, otherid) pair.
        db.execSQL("CREATE UNIQUE INDEX if not exists select_ownerother_idx ON IMEConversation(ownerid,otherid)");
        db.execSQL("CREATE INDEX if not exists select_syncmsgts_idx ON IMEConversation(syncmsgts)");
        db.execSQL("CREATE INDEX if not exists select_lasttime_idx ON IMEConversation(lastpackettime)");
        db.execSQL("CREATE INDEX if not exists select_owner_idx ON IMEConversation(ownerid)");
        db.execSQL("CREATE INDEX if not exists select_other_idx ON IMEConversation(otherid)");

        // ON CONFLICT REPLACE on groupjid means inserting an existing group jid deletes the old
        // row and inserts a new one, so unless _id is supplied the group gets a new _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS IMEGroup ('_id' integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "'groupjid' TEXT UNIQUE ON CONFLICT REPLACE NOT NULL,'name' TEXT,'firstletter' TEXT," +
                "'description' TEXT,'photoUrl' TEXT,'thumbUrl' TEXT,'category' INTEGER," +
                "'joinStatus' INTEGER,'isDeleted' INTEGER)");

        // There is no uniqueness constraint here, so the same member jid can be stored twice for
        // one group unless callers delete first.
        db.execSQL("CREATE TABLE IF NOT EXISTS IMEGroupMember ('id' integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "'groupjid' TEXT,'jid' TEXT,'name' TEXT," +
                "'markname' TEXT,'username' TEXT,'account' TEXT,'firstletter' TEXT," +
                "'allletter' TEXT,'role' INTEGER)");

        // Follows the same replace-on-conflict rule as IMEGroup, keyed by notice_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS IMEGroupNotice ('_id' integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "'notice_id' TEXT UNIQUE ON CONFLICT REPLACE NOT NULL,'groupjid' TEXT,'author' TEXT,'notice_time' INTEGER," +
                "'notice_title' TEXT,'notice_content' TEXT)");

        // Replace-on-conflict is keyed by room_id, so one row is kept per room.
        db.execSQL("CREATE TABLE IF NOT EXISTS IMERoomConfig ('_id' integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "'room_id' TEXT UNIQUE ON CONFLICT REPLACE NOT NULL,'istop' INTEGER,'isdisturb' INTEGER)");

        // Replace-on-conflict is keyed by jid, so storing a vCard again overwrites the whole row,
        // including columns the new insert leaves null.
        db.execSQL("CREATE TABLE IF NOT EXISTS IMEVCard ('_id' integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "'jid' TEXT UNIQUE ON CONFLICT REPLACE NOT NULL," +
                "'username' TEXT,'photoUrl' TEXT,'thumbUrl' TEXT," +
                "'email' TEXT,'mobile' TEXT,'signature' TEXT,'gender' TEXT," +
                "'idPath' TEXT,'orgName' TEXT,'status' INTEGER,'parentId' TEXT)");

        // IMEOrg has no unique key, so repeated inserts of the same entry accumulate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS IMEOrg ('_id' integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "'current_org_id' TEXT ,'child_id' TEXT,'type' INTEGER," +
                "'name' TEXT,'jid' TEXT)");
    }

    /**
     * Checks only context and userDao, not the other nine helper fields.
     */
    public static boolean isReady(){
        if (context == null) return false;
        return userDao != null;
    }

    public static boolean tableContains(SQLiteDatabase db,String table,String fieldName){
        Cursor cursor = null;
        boolean exist = false;
        try {
            // Matches the field name as a substring of the CREATE text stored in sqlite_master,
            // not against parsed columns. For example, asking IMEUser for name returns true
            // because username and nickname contain it.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",new String[]{table,"%"+fieldName+"%"});
            if(cursor != null && cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    exist = true;
                }
            }
        }
        catch (Exception ex){
            // Query errors are logged and reported as false rather than thrown to the caller.
            ex.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return exist;
    }
}
