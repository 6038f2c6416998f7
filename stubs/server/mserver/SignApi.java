// Stand-in for the mall backend's sign-in endpoints.
package mserver;

public class SignApi {
    public static void register(StubServer s) {
    }
}
