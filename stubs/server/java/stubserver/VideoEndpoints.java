// Stand-in for the app's server: online videos and PPTs; filled by the online video module.
package stubserver;

class VideoEndpoints implements StubServer.Endpoints {
    public void register(StubServer s) {
    }
}
