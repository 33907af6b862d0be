package server;

import java.util.Map;

/** The stand-in's conversations, messages and group notices (HTTP side; the IM calls go through ImServer.requestHandler): in-memory state, each answer computed from the request. */
class MessagesApi implements StandInServer.Api {

    private final StandInServer server;

    MessagesApi(StandInServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> route(String path, StandInServer.Request r) {
        return null;
    }
}
