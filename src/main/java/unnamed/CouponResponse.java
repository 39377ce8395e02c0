/*
 * Parses a coupon reply. The result child is always read; only when its status is OK is the coupon
 * taken from body/coupon, with an optional body/priority applied to it. Otherwise getCoupon
 * returns null.
 */
package unnamed;

public class CouponResponse {

    private OperationResult2 result = null;
    private Coupon coupon = null;

    private CouponResponse(OperationResult2 result, Coupon coupon) {
        this.result = result;
        this.coupon = coupon;
    }

    static CouponResponse parse(XmlNode2 rootNode) throws NoSuchFieldException {
        // result
        XmlNode2 resultNode = rootNode.getChild("result");
        OperationResult2 result = OperationResult2.parse(resultNode);
        // body
        Coupon coupon = null;
        if (result.getStatus() == ErrorCode.OK) {
            XmlNode2 bodyNode = rootNode.getChild("body");
            // coupon
            XmlNode2 entryNode = bodyNode.getChild("coupon");
            coupon = Coupon.parse(entryNode);
            // The priority sits beside the coupon in body, not inside it; when it is absent the
            // coupon keeps 0.
            Integer priority = NodeReader.readInteger(bodyNode, "priority");
            if (priority != null) {
                coupon.setPriority(priority);
            }
        }

        return new CouponResponse(result, coupon);
    }

    public OperationResult2 getResult() {
        return this.result;
    }

    public Coupon getCoupon() {
        return this.coupon;
    }

}
