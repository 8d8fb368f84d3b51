// Stand-in for the app's server: apiaspirinonline/* meetings (the location lists are in UserEndpoints); filled by the online module.
package stubserver;

class OnlineEndpoints implements StubServer.Endpoints {
    public void register(StubServer s) {
    }
}
