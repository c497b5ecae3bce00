// Stand-in for the billing service, which is not here: it answers unpaid. Only a test's own call
// to setPremiumForTest changes that.
package stub.billing;

public class BillingStandIn {
    private static boolean premium;

    public static boolean isPremium() {
        return premium;
    }

    public static void setPremiumForTest(boolean value) {
        premium = value;
    }
}
