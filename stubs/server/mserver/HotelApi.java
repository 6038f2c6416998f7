// Stand-in for the mall backend's hotel endpoints.
package mserver;

public class HotelApi {
    public static void register(StubServer s) {
    }
}
