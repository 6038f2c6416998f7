// Stand-in for the mall backend's coupon, ticket and wallet endpoints.
package mserver;

public class TicketApi {
    public static void register(StubServer s) {
    }
}
