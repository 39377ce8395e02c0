/*
 * Parses one granted-coupon element of a GrantCoupons response into final fields, keeping a
 * reference to the response that holds it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class GrantedCoupon {

    final int promotionId;
    final String promotionName;
    final int promotionType;
    final String informationText;
    final String couponBarcode;
    final INumber discountValue;
    final CalendarDate validFrom;
    final CalendarDate validTo;
    final GrantedCouponsResponse response;

    GrantedCoupon(GrantedCouponsResponse response, XmlNode2 node) throws GiftPlusException {
        this.response = response;
        try {
            // Missing or non-numeric ids and types become -1.
            this.promotionId = StringUtils.parseIntOr(node.getAttribute("PromotionId"), -1);
            this.promotionName = node.getAttribute("PromotionName");
            this.promotionType = StringUtils.parseIntOr(node.getAttribute("PromotionType"), -1);
            this.informationText = node.getAttribute("InformationText");
            this.couponBarcode = node.getAttribute("CouponBarcode");
            this.discountValue = TNumbersFactory.createNumber(node.getAttribute("DiscountValue"));
            final String validFromStr = node.getAttribute("ValidFrom");
            // An empty ValidFrom becomes the epoch start and an empty ValidTo a fixed far-future
            // date, so an open range still has both ends. Non-empty values must match yyyy-MM-dd
            // HH:mm:ss.
            this.validFrom = validFromStr.isEmpty() ? DateFactory.fromMillis(0L) : DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss", validFromStr);
            final String validToStr = node.getAttribute("ValidTo");
            this.validTo = validToStr.isEmpty() ? DateFactory.of(2050, 12, 31) : DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss", validToStr);
        } catch (DateException ex) {
            throw new GiftPlusException("Błąd analizy elementu GrantedCoupon");
        }
    }
}
