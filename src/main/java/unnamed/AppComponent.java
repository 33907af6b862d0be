/*
 * Holds one instance of each service and the per-session state, and tears that state down on
 * logout. The services are created along with the component. Session state, the local database and
 * the repository holder are built on first access and reused until they are reset.
 */
package unnamed;

public class AppComponent {

    private ContextHolder repositoryHolder;

    public UserSession currentUser = new UserSession();
    public ConfigStore configStore = new ConfigStore();
    public ContactLoader profileService = new ContactLoader();
    public MessageCenter messageCenter = new MessageCenter();
    public ConversationSync conversationSync = new ConversationSync();
    public LoginManager loginManager = new LoginManager();
    public MessageDispatcher messageDispatcher = new MessageDispatcher();
    public StatusManager statusManager = new StatusManager();
    public BlockRequests notificationManager = new BlockRequests();

    public PushManager pushManager = new PushManager();
    public GroupService groupService = new GroupService();
    public ContactService contactService = new ContactService();

    private StateHolder session;

    /**
     * Built on the first call and shared until logout clears it or resetSession replaces it.
     */
    public StateHolder getSession() {
        if(session == null) {
            session = new StateHolder();
        }
        return session;
    }

    /**
     * The session's settings, kept with its state.
     */
    public StateHolder getSettings() {
        return getSession();
    }

    private LocalDatabase database;
    /**
     * Logout drops the reference, so the next call builds a fresh instance.
     */
    public LocalDatabase getDatabase() {
        if (database == null) {
            database = new LocalDatabase();
        }
        return database;
    }

    /**
     * The holder is created once and logout does not clear it, so callers get the same state
     * object across sign-ins.
     */
    public UserList getRepository() {
        if (repositoryHolder == null) {
            repositoryHolder = new ContextHolder();
        }
        return repositoryHolder.state;
    }


    public void dispatchMessage(ChatMessage msg) {
        messageDispatcher.dispatch(msg);
    }

    /**
     * Forgets the signed-in user, the session state and the user's groups; the next sign-in starts
     * afresh.
     */
    public void logout() {
        // Beyond the documented steps, the local database reference is dropped and AppSession's
        // connection state is set to "0".
        currentUser = new UserSession();
        session = null;
        database = null;
        GroupCache.getInstance().groups.clear();
        AppSession.getInstance().connection.setState("0");
    }

    public void resetSession(){
        // The field is assigned before AppSession is read. If AppSession.session is this
        // component, its getSession then returns this new holder rather than building another.
        this.session = new StateHolder();
        AppSession.session.getSession().configStore.owner = session;
    }






}
