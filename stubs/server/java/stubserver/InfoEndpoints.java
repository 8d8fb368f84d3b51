// Stand-in for the app's server: apiaspirininfo/* (home, version check); filled by the home module.
package stubserver;

class InfoEndpoints implements StubServer.Endpoints {
    public void register(StubServer s) {
    }
}
