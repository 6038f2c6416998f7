// Stand-in for the mall backend's seckill and seckill order endpoints.
package mserver;

public class SeckillApi {
    public static void register(StubServer s) {
    }
}
