/*
 * Adapts one redeemed-coupon element of a RedeemCoupons response to PromotionEntry. Values come
 * only from the constructor, and setAmount, setPeriod and complete do nothing, so the entry
 * reflects exactly what the server returned. getStatus hands back the payment held by the owning
 * response.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RedeemedCoupon implements PromotionEntry {

    final String barcode;
    final String guid;
    final int promotionId;
    final PromotionType2 type;
    final boolean verified;
    final RedemptionStatus redemptionStatus;
    final INumber discountValue;
    final String[] products;
    final RedeemCouponsResponse response;
    /**
     * Time the element was parsed, returned by getCreatedDate.
     */
    final CalendarDate createdAt;
    final String currency;

    RedeemedCoupon(XmlNode2 node, RedeemCouponsResponse response) throws GiftPlusException {
        // Any Throwable while parsing, such as a missing PromotionProducts child, is wrapped in
        // one GiftPlusException.
        try {
            this.createdAt = DateFactory.now();
            this.response = response;
            this.barcode = node.getAttribute("CouponBarcode");
            this.guid = node.getAttribute("CouponGUID");
            this.promotionId = StringUtils.parseIntOr(node.getAttribute("PromotionId"), -1);
            this.type = PromotionType2.parse(node.getAttribute("PromotionType"));
            this.redemptionStatus = RedemptionStatus.parse(node.getAttribute("RedemptionStatus"));
            this.discountValue = TNumbersFactory.createNumber(node.getAttribute("DiscountValue"));
            // Only the text true, in any letter case, counts as verified; anything else gives
            // false.
            this.verified = node.getAttribute("VerificationResult").equalsIgnoreCase("true");
            final XmlNode2 pp = node.getChild("PromotionProducts");
            final List<String> temp = new ArrayList<>();
            for (XmlNode2 elm : pp.getChildren()) {
                // Only children named string are collected, in order; an empty PromotionProducts
                // element gives an empty array.
                if (elm.getName().equals("string")) {
                    temp.add(elm.getText());
                }
            }
            this.products = temp.toArray(new String[temp.size()]);
            this.currency = "PLN";
        } catch (Throwable ex) {
            throw new GiftPlusException("Błąd podczas analizy pakietu RedeemedCoupon przysłanego przez serwer ILC", ex);
        }
    }

    @Override
    public String getCode() {
        return barcode;
    }

    @Override
    public INumber getAmount() {
        return discountValue;
    }

    @Override
    public RewardType getType() {
        // Value promotions map to kwota, gift promotions to upominek, and every other type to
        // inny.
        switch (type) {
            case pt01_Value:
                return RewardType.kwota;
            case pt02_Gift:
                return RewardType.upominek;
            default:
                return RewardType.inny;
        }
    }

    @Override
    public CalendarDate getStartDate() {
        // Start and end dates are both fixed at the epoch start.
        return DateFactory.fromMillis(0L);
    }

    @Override
    public CalendarDate getEndDate() {
        return DateFactory.fromMillis(0L);
    }

    @Override
    public String getDescription() {
        // Returns the coupon GUID, the value cancelCouponRedemption needs together with the
        // barcode.
        return guid;
    }

    @Override
    public String getNote() {
        // Accepted coupons describe their promotion type; any other status describes the
        // redemption outcome instead.
        if (redemptionStatus == RedemptionStatus.rs00_Accepted) {
            return type.getDescription();
        } else {
            return redemptionStatus.getDescription();
        }
    }

    @Override
    public CouponSession getStatus() {
        return response.request;
    }

    @Override
    public void setAmount(INumber i) {
    }

    @Override
    public boolean isActive() {
        // Reports the server's verification result rather than a local flag.
        return verified;
    }

    @Override
    public CalendarDate getCreatedDate() {
        return createdAt;
    }

    @Override
    public boolean isPercent() {
        return false;
    }

    @Override
    public ImageHolder getOwner() {
        return null;
    }

    @Override
    public CouponKind2 getRule() {
        return CouponKind2.kupon;
    }

    @Override
    public void setPeriod(String _gcode, CalendarDate _validFrom, CalendarDate _validTo, ImageHolder _logo) {
    }

    @Override
    public void complete(String _gcode, INumber _value, CalendarDate _validTo, ImageHolder _logo) {
    }

    @Override
    public CouponDetails getSource() {
        return null;
    }

    @Override
    public String getReference() {
        return currency;
    }

    @Override
    public String getName() {
        return null;
    }
}
