package unnamed;

public class AppComponent {

    private ContextHolder repositoryHolder;

    public Contact currentUser = new Contact();
    public ConfigStore configStore = new ConfigStore();
    public ContactLoader profileService = new ContactLoader();
    public MessageCenter messageCenter = new MessageCenter();
    public ConversationSync conversationSync = new ConversationSync();
    public LoginManager loginManager = new LoginManager();
    public MessageDispatcher messageDispatcher = new MessageDispatcher();
    public StatusManager statusManager = new StatusManager();
    public BlockRequests notificationManager = new BlockRequests();

    public PushManager pushManager = new PushManager();

    private StateHolder session;

    public StateHolder getSession() {
        if(session == null) {
            session = new StateHolder();
        }
        return session;
    }

    private LocalDatabase database;
    public LocalDatabase getDatabase() {
        if (database == null) {
            database = new LocalDatabase();
        }
        return database;
    }

    public UserList getRepository() {
        if (repositoryHolder == null) {
            repositoryHolder = new ContextHolder();
        }
        return repositoryHolder.state;
    }


    public void dispatchMessage(ChatMessage msg) {
        messageDispatcher.dispatch(msg);
    }

    public void resetSession(){
        this.session = new StateHolder();
        AppEnv.session.getSession().holder.session = session;
    }






}
