package server;

/** Test code only: the payment service's word that an order was paid (nothing pays an order in the server replacement). */
public final class PaidOrders {
    private PaidOrders() {
    }

    /** Marks the order named by out_trade_no in the Alipay order string ("out_trade_no=...&...") paid. */
    public static void markPaid(AppServer server, String orderInfo) {
        String number = orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1");
        synchronized (server) {
            server.services.orders.get(number).paid = true;
        }
    }
}
