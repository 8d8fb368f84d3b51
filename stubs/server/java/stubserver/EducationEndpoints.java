// Stand-in for the app's server: apiaspirineducation/*; filled by the education module.
package stubserver;

class EducationEndpoints implements StubServer.Endpoints {
    public void register(StubServer s) {
    }
}
