// Stand-in for the app's server: apiaspirinscreening/*; filled by the screening module.
package stubserver;

class ScreeningEndpoints implements StubServer.Endpoints {
    public void register(StubServer s) {
    }
}
