/*
 * Holds one coupon read from an XML node. parse reads its fields through NodeReader and builds the
 * object through the private constructor. After that only priority and ruleId can change; priority
 * is set by CouponResponse from the response body.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class Coupon {

    private boolean mandatory = true; // tryb obowiązywania kuponu (obowiązkowy, nieobowiązkowy)
    private INumber nominalValue = null; // wartość nominalna kuponu
    private CalendarDate validFrom = null; // data początku okresu ważności kuponu
    private CalendarDate validTo = null; // data końca okresu ważności kuponu
    private String code = null; // kod kuponu
    private String info = null; // informacja o kuponie
    /**
     * Stays 0 unless setPriority is called.
     */
    private int priority = 0; // priorytet kuponu
    private AppliedRule ruleApplication = null; // zastosowana regula
    private Integer ruleId = null; // id reguly

    private Coupon(boolean mandatory, INumber nominalValue, CalendarDate validFrom, CalendarDate validTo, String code, String info, Integer ruleId) {
        this.mandatory = mandatory;
        this.nominalValue = nominalValue;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.code = code;
        this.info = info;
        this.ruleId = ruleId;
    }

    /**
     * mandatory is false only when an oblig child is present and reads 0. A missing child or any
     * other value, such as 2, leaves it true.
     */
    static Coupon parse(XmlNode2 node) {
        boolean mandatory = true;
        if (!node.hasChild("oblig")) {
            mandatory = true;
        } else if (NodeReader.readInteger(node, "oblig") == 0) {
            mandatory = false;
        }
        INumber nominalValue = NodeReader.readNumber(node, "nom");
        CalendarDate validFrom = NodeReader.readDate(node, "validFrom");
        CalendarDate validTo = NodeReader.readDate(node, "validTo");
        String code = NodeReader.readString(node, "code");
        String info = NodeReader.readString(node, "info");
        Integer ruleId = null;
        // Only the id of the applied rule is kept. Any exception while reading ruleAppl is printed
        // and swallowed, so the coupon is still built, with a null ruleId.
        try {
            if (node.hasChild("ruleAppl")) {
                AppliedRule ruleApplication = AppliedRule.parse(node.getChild("ruleAppl"));
                ruleId = Integer.valueOf(ruleApplication.getId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new Coupon(mandatory, nominalValue, validFrom, validTo, code, info, ruleId);
    }

    public boolean isMandatory() {
        return this.mandatory;
    }

    /**
     * Declares XmlException and StatusException although it only returns the stored value, so
     * callers must still handle both.
     */
    public INumber getNominalValue() throws XmlException, StatusException {
        return this.nominalValue;
    }

    public String getCode() {
        return this.code;
    }

    public String getInfo() {
        return this.info;
    }

    public CalendarDate getValidTo() {
        return this.validTo;
    }

    public CalendarDate getValidFrom() {
        return this.validFrom;
    }

    public int getPriority() {
        return this.priority;
    }

    void setPriority(int newPriority) {
        this.priority = newPriority;
    }

    public Integer getRuleId() {
        return this.ruleId;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
    }

}
