/*
 * Value object for a voucher: amount, code or temporary id, validity dates, an applied rule and an
 * error text. parse builds one from XML with tmpId and error but no rule, and parseWithoutTmpId
 * builds one with a rule but no error. The voucher serializes back to XML keyed either by tmpId or
 * by code. Vouchers sort by amount first, then by their rules.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa reprezentująca voucher.
 * 
 */
public class Voucher implements Comparable {

    private String code = null;
    private INumber amount = null;
    private CalendarDate validFrom = null;
    private CalendarDate validTo = null;
    private AppliedRule rule = null;
    private String tmpId;
    private String error;

    /**
     * Leaves tmpId null; the next constructor instead leaves code null.
     */
    public Voucher(INumber amount, String code, AppliedRule rule) {
        this.amount = amount;
        this.code = code;
        this.rule = rule;
    }

    public Voucher(String tmpId, INumber amount, AppliedRule rule) {
        this.tmpId = tmpId;
        this.amount = amount;
        this.rule = rule;
    }

    private Voucher(String tmpId, String code, INumber amount, CalendarDate validTo, CalendarDate validFrom, AppliedRule rule, String error) {
        this.tmpId = tmpId;
        this.code = code;
        this.amount = amount;
        this.validTo = validTo;
        this.validFrom = validFrom;
        this.rule = rule;
        this.error = error;
    }

    /**
     * The result has no rule, so toTmpXml, toCodeXml and tie-breaking comparisons need a voucher
     * built with a rule.
     */
    static Voucher parse(XmlNode2 node) {

        String tmpId = node.getAttribute("tmpId");
        String code = node.getAttribute("code");
        INumber amount = TNumbersFactory.createNumber(node.getAttribute("nom"));
        CalendarDate validFrom = NodeReader.readDate(node, "validFrom");
        CalendarDate validTo = NodeReader.readDate(node, "validTo");
        String error = node.getAttribute("err");

        // The private constructor takes validTo before validFrom, and this call passes them in
        // that order.
        return new Voucher(tmpId, code, amount, validTo, validFrom, null, error);
    }

    static Voucher parseWithoutTmpId(XmlNode2 node) {
        String code = node.getAttribute("code");
        INumber amount = TNumbersFactory.createNumber(node.getAttribute("nom"));
        CalendarDate validFrom = NodeReader.readDate(node, "validFrom");
        CalendarDate validTo = NodeReader.readDate(node, "validTo");
        AppliedRule rule = null;
        try {
            // A failing rule parse only prints the stack trace; the voucher is still returned,
            // with a null rule.
            rule = AppliedRule.parse(node.getChild("ruleAppl"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // tmpId is set to an empty string and error to null.
        return new Voucher("", code, amount, validTo, validFrom, rule, null);
    }

    public String getCode() {
        return code;
    }

    public INumber getAmount() {
        return amount;
    }

    public CalendarDate getValidFrom() {
        return validFrom;
    }

    public CalendarDate getValidTo() {
        return validTo;
    }

    public String getTmpId() {
        return tmpId;
    }

    public AppliedRule getRule() {
        return rule;
    }
    
    public String getError() {
        return error;
    }

    public XmlElement toTmpXml() {
        XmlElement out = new XmlElement("voucher", "");
        out.createChild("tmpId", tmpId);
        // The amount is written with pattern 0.00 and keeps its dot, unlike label prices.
        out.createChild("nom", amount.toStringFormatted("0.00"));

        out.addChild(rule.toXml());

        return out;
    }

    public XmlElement toCodeXml() {
        XmlElement out = new XmlElement("voucher", "");
        out.createChild("code", code);
        out.createChild("nom", amount.toStringFormatted("0.00"));

        out.addChild(rule.toXml());

        return out;
    }

    /**
     * Unequal amounts are ordered by amount; equal amounts defer to the rules.
     */
    public int compareVoucher(Voucher that) {

        // A smaller amount sorts first, so 10 before 20; on equal amounts the rules decide, and a
        // null rule there throws NullPointerException.
        if (this.amount.compareTo(that.amount) != 0) {
            return this.amount.compareTo(that.amount);
        } else {
            int compareResult = this.rule.compareWith(that.rule);
            if (compareResult != 0) {
                return compareResult;
            }
        }

        return 0;
    }

    /**
     * The cast means comparing with anything other than a Voucher throws ClassCastException.
     */
    @Override
    public int compareTo(Object that) {
        return this.compareVoucher((Voucher) that);
    }
}
