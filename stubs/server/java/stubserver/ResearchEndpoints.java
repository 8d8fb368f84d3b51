// Stand-in for the app's server: apiaspirinresearch/*; filled by the research module.
package stubserver;

class ResearchEndpoints implements StubServer.Endpoints {
    public void register(StubServer s) {
    }
}
