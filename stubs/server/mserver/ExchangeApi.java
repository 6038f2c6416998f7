// Stand-in for the mall backend's prize task, product, favourite and exchange endpoints.
package mserver;

public class ExchangeApi {
    public static void register(StubServer s) {
    }
}
