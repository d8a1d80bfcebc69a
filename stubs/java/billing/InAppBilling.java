// Stand-in for the app store's in-app billing service: every purchase answers unpaid, unless a
// test's own call to setPaid says otherwise. Nothing in the app calls setPaid.
package billing;

public class InAppBilling {
    private static boolean paid = false;

    // For tests only.
    public static void setPaid(boolean value) {
        paid = value;
    }

    // The order id of the paid purchase, or null when it was not paid.
    public static String purchase(String sku) {
        return paid ? "order-" + sku + "-" + System.currentTimeMillis() : null;
    }
}
