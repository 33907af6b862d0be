package server;

import java.util.Map;

/** The stand-in's contacts, friends, groups, children and students: in-memory state, each answer computed from the request. */
class ContactsApi implements StandInServer.Api {

    private final StandInServer server;

    ContactsApi(StandInServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> route(String path, StandInServer.Request r) {
        return null;
    }
}
