// Stand-in for the app's server: apiaspirinoffline/*; filled by the offline meetings module.
package stubserver;

class OfflineEndpoints implements StubServer.Endpoints {
    public void register(StubServer s) {
    }
}
