/*
 * Static factory methods for the coupon module. They build a service registry, a NoCouponService
 * and PromotionEntry values through the Coupon4 constructors. They also map an item kind to a
 * numeric payment type code.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

public class CouponsFactory {

    static public ServiceRegistry createDeviceCache() {
        return new ServiceRegistryImpl();
    }

    static public CouponService createDevice() {
        return new NoCouponService();
    }

    /**
     * The two payment result methods differ only in the trailing tag; BonCardPaymentSession uses
     * the tagged one to store the authorization code.
     */
    static public PromotionEntry createPaymentResult(String name, INumber amount, CalendarDate date, CalendarDate startDate, String uuid, boolean canCancel, String description, CalendarDate endDate, CouponSession session, UUID transactionUuid) {
        return new Coupon4(name, amount, date, startDate, uuid, canCancel, description, endDate, session, transactionUuid);
    }

    static public PromotionEntry createPaymentResultWithTag(String name, INumber amount, CalendarDate date, CalendarDate startDate, String uuid, boolean canCancel, String description, CalendarDate endDate, CouponSession session, UUID transactionUuid, String tag) {
        return new Coupon4(name, amount, date, startDate, uuid, canCancel, description, endDate, session, transactionUuid, tag);
    }

    static public PromotionEntry createCouponPayment(String name, INumber amount, CalendarDate date, CalendarDate startDate, String additionalInfo, String description, RewardType valType, boolean canBeSpoofed, boolean isOverpay, String tag) {
        // Coupon-kind payments get CouponKind2.kupon and a CouponDetailsImpl built from -1, -1 and
        // four empty strings.
        return new Coupon4(CouponKind2.kupon, name, amount, date, startDate, additionalInfo, valType, description, canBeSpoofed, isOverpay, new CouponDetailsImpl(Integer.valueOf(-1), -1, "", "", "", ""), tag);
    }

    static public PromotionEntry createCouponPaymentOfType(CouponKind2 typeCoupon, INumber amount, String typeDescription, String description, String tag, CouponDetails info) {
        // The typed variant passes an empty name, no dates, RewardType.kwota and false for both
        // flags, and takes its details from the caller.
        return new Coupon4(typeCoupon, "", amount, null, null, typeDescription, RewardType.kwota, description, false, false, info, tag);
    }

    static public CouponDetails createCouponInfo(Integer id, String item, String description, String index, String subIndex, int amount) {
        // The arguments are reordered for CouponDetailsImpl: amount moves ahead of item.
        return new CouponDetailsImpl(id, amount, item, description, index, subIndex);
    }

    /**
     * cpGift maps to 1, cpValue to 2 and cpOther to 9999. Any other kind keeps 0, and a null kind
     * throws NullPointerException from the enum switch.
     */
    public static int getPaymentTypeCode(ItemKind4 kind) {
        int result = 0;
        switch (kind) {
            case cpGift:
                result = 1;
                break;
            case cpValue:
                result = 2;
                break;
            case cpOther:
                result = 9999;
                break;
        }
        return result;
    }
}
