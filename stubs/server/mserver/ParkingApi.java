// Stand-in for the mall backend's parking and car endpoints.
package mserver;

public class ParkingApi {
    public static void register(StubServer s) {
    }
}
