package server;

import java.util.Map;

/** The stand-in's the own card, avatars, QR codes, security, settings and statistics uploads: in-memory state, each answer computed from the request. */
class PersonalApi implements StandInServer.Api {

    private final StandInServer server;

    PersonalApi(StandInServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> route(String path, StandInServer.Request r) {
        return null;
    }
}
