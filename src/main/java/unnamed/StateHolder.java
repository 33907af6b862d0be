/*
 * Bundles the conversation list, config store and chat settings; ChatSettings receives this holder
 * when it is created.
 */
package unnamed;

/**
 * Holder for aggregated in-memory state.
 */
public class StateHolder {
    public ConversationListHolder conversationList = new ConversationListHolder();
    public ConfigStore configStore = new ConfigStore();
    public ChatSettings chatSettings = new ChatSettings(this);
}
