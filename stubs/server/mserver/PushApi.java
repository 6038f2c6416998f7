// Stand-in for the mall backend's push record endpoints.
package mserver;

public class PushApi {
    public static void register(StubServer s) {
    }
}
