/*
 * Parses the response to a rule application. It reads the result element first and opens the body
 * only when the status is ErrorCode.OK. From the body it reads card fields, a PointsRecord of
 * applied rules, an optional coupon, and lists of voucher and coupon emissions. On any other
 * status the card, record and coupon stay null and both lists stay empty.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class RuleApplyResponse
{

    // ROOT.result
    private OperationResult2 result = null;
    // ROOT.body
    private CardInfo rule = null;
    private PointsRecord ruleAppl = null;
    private Coupon coupon = null;
    private ArrayList vouchers = new ArrayList();
    private ArrayList couponEmissions = new ArrayList();

    /**
     * Creates a new instance of RuleApplyResponse
     */
    RuleApplyResponse(OperationResult2 result, CardInfo rule, PointsRecord ruleAppl, Coupon coupon, ArrayList vouchers, ArrayList couponEmissions)
    {
        this.result = result;
        this.rule = rule;
        this.ruleAppl = ruleAppl;
        this.coupon = coupon;
        this.vouchers = vouchers;
        this.couponEmissions = couponEmissions;
    }

    static RuleApplyResponse parse( XmlNode2 xml ) throws NoSuchFieldException
    {
        ArrayList vouchers = new ArrayList();
        ArrayList couponEmissions = new ArrayList();

        // A NoSuchFieldException from reading the result element passes on to the caller.
        OperationResult2 result = OperationResult2.parse(xml.getChild("result"));
        CardInfo rule = null;
        PointsRecord ruleAppl = null;
        Coupon coupon = null;

        if( result.getStatus() == ErrorCode.OK )
        {

            XmlNode2 body = xml.getChild("body");
            rule = CardInfo.readCardFields(body);

            // ruleApplItems is read every time the status is OK; only its ruleAppl children are
            // optional, and without them getRuleAppl returns null.
            XmlNode2 applItems = body.getChild("ruleApplItems");

            if( applItems.hasChild("ruleAppl") )
            {
                // Once at least one ruleAppl child exists, every child of ruleApplItems is passed
                // on, not only the ones named ruleAppl.
                XmlNode2[] ruleApplItems = applItems.getChildren();

                ruleAppl = PointsRecord.parse(body, ruleApplItems);
            }

            // w razie jakiegoś kuponu
            if( body.hasChild("coupon") )
            {
                XmlNode2 couponNode = body.getChild("coupon");
                coupon = Coupon.parse(couponNode);

                // The coupon's id attribute is set as its rule id after Coupon.parse. When the
                // attribute is absent setRuleId is not called, and a non-numeric id throws
                // NumberFormatException.
                Attributes attr = couponNode.getAttributes();
                String strRuleId = attr.getValue("id");

                if( strRuleId != null )
                {
                    coupon.setRuleId(Integer.valueOf(strRuleId));
                }
            }

            // w razie jakichś voucherów
            if( body.hasChild("voucherEmItems") )
            {
                XmlNode2 voucherItems = body.getChild("voucherEmItems");
                // Each child of voucherEmItems becomes one Voucher, in document order.
                XmlNode2[] items = voucherItems.getChildren();

                for( XmlNode2 item : items )
                {
                    Voucher v = Voucher.parse(item);
                    vouchers.add(v);
                }
            }

            // w razie jakichś kuponów liniowych
            if( body.hasChild("couponEmItems") )
            {
                XmlNode2 couponEmItems = body.getChild("couponEmItems");
                // Each child of couponEmItems becomes one Coupon2, in document order.
                XmlNode2[] items = couponEmItems.getChildren();

                for( XmlNode2 item : items )
                {
                    Coupon2 couponEm = Coupon2.fromRecord(item);
                    couponEmissions.add(couponEm);
                }
            }
        }

        return new RuleApplyResponse(result, rule, ruleAppl, coupon, vouchers, couponEmissions);
    }

    public OperationResult2 getResult()
    {
        return result;
    }

    public PointsRecord getRuleAppl()
    {
        return ruleAppl;
    }

    public Coupon getCoupon()
    {
        return coupon;
    }

    public ArrayList getVouchers()
    {
        // After parse the list is empty rather than null when the body had no such entries.
        return vouchers;
    }

    public ArrayList getCouponEmissions()
    {
        return couponEmissions;
    }
}
