/*
 * Turns the GrantedCoupons child of a response body into a list of GrantedCoupon objects in
 * document order; a missing child raises GiftPlusException.
 */
package unnamed;

import java.util.ArrayList;

class GrantedCouponsResponse {

    final ArrayList coupons = new ArrayList();

    GrantedCouponsResponse(XmlNode2 node) throws GiftPlusException {
        try {
            final XmlNode2 grantedCouponsNode = node.getChild("GrantedCoupons");
            for (XmlNode2 elm : grantedCouponsNode.getChildren()) {
                coupons.add(new GrantedCoupon(this, elm));
            }
        } catch (NoSuchFieldException ex) {
            throw new GiftPlusException("Błąd odczytu GrantedCoupons", ex);
        }
    }
}
