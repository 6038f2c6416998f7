// Stand-in for the mall backend's shop, VIP and selection activity endpoints.
package mserver;

public class ActivityApi {
    public static void register(StubServer s) {
    }
}
