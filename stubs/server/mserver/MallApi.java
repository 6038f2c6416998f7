// Stand-in for the mall backend's mall and store endpoints.
package mserver;

public class MallApi {
    public static void register(StubServer s) {
    }
}
