package unnamed;

/**
 * The signed-in user's SQLite file (DbConfig.databaseName). open() creates the file and its
 * tables through the DbManager helpers.
 */
public class LocalDatabase {

    private boolean opened;

    public void open() {
        if (DbManager.instance == null) {
            DbManager.instance = new DbManager();
        }
        DbManager.conversationDao.getWritableDatabase();
        opened = true;
    }

    public boolean isOpened() {
        return opened;
    }
}
