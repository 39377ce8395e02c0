/*
 * Parses the RedeemedCoupons child of a RedeemCoupons response body into RedeemedCoupon objects.
 * It keeps the payment that sent the request, which each coupon reaches through its back
 * reference.
 */
package unnamed;

import java.util.ArrayList;

class RedeemCouponsResponse {

    final IlcCouponPayment request;
    final ArrayList coupons = new ArrayList();

    RedeemCouponsResponse(XmlNode2 node, IlcCouponPayment requestsRequest) throws GiftPlusException {
        this.request = requestsRequest;
        try {
            final XmlNode2 redeemedCouponsNode = node.getChild("RedeemedCoupons");
            for (XmlNode2 elm : redeemedCouponsNode.getChildren()) {
                coupons.add(new RedeemedCoupon(elm, this));
            }
        } catch (NoSuchFieldException ex) {
            throw new GiftPlusException("Błąd odczytu RedeemedCoupons", ex);
        }
    }

    public RedeemedCoupon findCouponByBarcode(String barcode) throws GiftPlusException {
        // Linear search returning the first exact barcode match; the unchecked cast holds because
        // the constructor adds only RedeemedCoupon objects. No match raises GiftPlusException
        // naming the barcode.
        for (RedeemedCoupon elm : (ArrayList<RedeemedCoupon>)coupons) {
            if (elm.barcode.equals(barcode)) {
                return elm;
            }
        }
        throw new GiftPlusException("W RedeemCouponsResponse nie znaleziono kuponu o kodzie wysłanym w RedeemCoupons: " + barcode);
    }
}
