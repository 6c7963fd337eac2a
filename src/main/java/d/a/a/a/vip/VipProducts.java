/*
 * Product IDs grouped by purchase kind: two monthly variants and one lifetime.
 */
package d.a.a.a.vip;

public final class VipProducts {
    public static final String[] monthlyVipSkus = new String[] {"monthly_vip", "monthly_vip_no_trial"};
    public static final String[] lifetimeVipSkus = new String[] {"lifetime_vip"};
}
