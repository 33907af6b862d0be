package server;

import java.util.Map;

/** The stand-in's the home feed, the app list, web pages, education fees and downloads: in-memory state, each answer computed from the request. */
class HomeApi implements StandInServer.Api {

    private final StandInServer server;

    HomeApi(StandInServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> route(String path, StandInServer.Request r) {
        return null;
    }
}
